// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** Holds a native ad's views; setNativeAd passes clicks on the registered views to the ad's loader. */
class NativeAdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var callToActionView: View? = null
    var headlineView: View? = null
    var bodyView: View? = null
    var mediaView: MediaView? = null

    fun setNativeAd(nativeAd: NativeAd) {
        listOfNotNull(callToActionView, headlineView, bodyView, mediaView).forEach { view ->
            view.setOnClickListener { nativeAd.adListener?.onAdClicked() }
        }
    }
}
