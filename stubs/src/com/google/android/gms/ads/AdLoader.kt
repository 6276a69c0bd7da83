// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Answers every request with no fill, unless a test has handed it an ad in [testAd]: that ad is
 * delivered once (forNativeAd callback, then onAdLoaded) and the slot is cleared.
 */
class AdLoader private constructor(
    private val onNativeAd: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?
) {
    fun loadAd(request: AdRequest) {
        val ad = testAd
        testAd = null
        if (ad == null) {
            adListener?.onAdFailedToLoad(LoadAdError(3, "No fill.", "com.google.android.gms.ads"))
            return
        }
        ad.adListener = adListener
        onNativeAd?.onNativeAdLoaded(ad)
        adListener?.onAdLoaded()
    }

    class Builder(context: Context, adUnitId: String) {
        private var onNativeAd: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener): Builder {
            onNativeAd = listener
            return this
        }

        fun withAdListener(listener: AdListener): Builder {
            adListener = listener
            return this
        }

        fun build(): AdLoader = AdLoader(onNativeAd, adListener)
    }

    companion object {
        /** Set only by tests: the ad the next loadAd delivers. */
        @JvmStatic
        var testAd: NativeAd? = null
    }
}
