/*
 * Loads one AdMob native ad into an inflated layout and reports load, click and failure through
 * the base ad view's notify methods. attach runs the base attach, then initAds starts the Mobile
 * Ads SDK. When the ad model enables this unit, initAds also reads the native key and marks the
 * controller ready. createAdView then either reports failure or calls refreshAd, which inflates
 * the binding once, adds its root to the given layout and starts an AdLoader request. The loaded
 * NativeAd arrives in onNativeAdLoaded, which replaces any earlier ad and fills the views;
 * admobBinding is lateinit, so populateNativeAd relies on refreshAd having inflated it first.
 */
package lib.page.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.nativead.NativeAd

import lib.page.core.databinding.LayoutRectAdmobBinding

class NativeAdController(unit: String, model: AdConfig.Model) : BaseAdView(unit, model) {
    /**
     * Holds the currently shown ad so that it can be destroyed when a newer ad replaces it or when
     * destroy runs.
     */
    var nativeAd: NativeAd? = null
    lateinit var admobBinding: LayoutRectAdmobBinding
    /**
     * Stays null until initAds finds the unit enabled; while it is null, refreshAd builds no
     * loader and inflates nothing.
     */
    private var adUnitId: String? = null

    init {
        adTag = "aps_mid"
    }


    private fun onSdkInitialized(initState: InitializationStatus) {

    }

    /** Sets isSdkInitialized; AdmobInitListener calls it once initialization completes. */
    fun setInit(init: Boolean) {
        isSdkInitialized = init
    }

    private fun initAds() {
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(bActivity) { initState ->
            onSdkInitialized(initState)
        }
        // isSdkInitialized is set here only when the unit is enabled, without waiting for the
        // initialization callback; for a disabled unit it keeps its prior value, which
        // createAdView checks.
        if (adModel.isEnabled(adUnit)) {
            adUnitId = getAdKey("admob_native_key")
            isSdkInitialized = true
        }
    }

    override fun attach(activity: BaseActivity2): NativeAdController {
        // The base attach runs before initAds, which uses bActivity and adModel from the base
        // class.
        super.attach(activity)
        initAds()
        return this
    }

    private fun onNativeAdLoaded(ad: NativeAd) {
        // An ad that arrives after the activity is finishing, destroyed or being recreated is
        // released at once instead of being bound to views that are going away.
        if (bActivity.isDestroyed || bActivity.isFinishing || bActivity.isChangingConfigurations) {
            ad.destroy()
            return
        }

        // Destroying the previous ad before storing the new one keeps at most one NativeAd held by
        // this controller.
        nativeAd?.destroy()
        nativeAd = ad
        populateNativeAd(ad)
    }

    private fun populateNativeAd(nativeAd: NativeAd) {
        try {
            val headline = nativeAd.headline
            val body = nativeAd.body
            val cta = nativeAd.callToAction
            val icon = nativeAd.icon


            // Registering the asset views with the NativeAdView lets the SDK attach clicks on
            // those views to the ad.
            admobBinding.nativeAdView.callToActionView = admobBinding.cta
            admobBinding.nativeAdView.headlineView = admobBinding.primary

            admobBinding.nativeAdView.mediaView = admobBinding.mediaView
            admobBinding.primary.text = headline
            admobBinding.cta.text = cta


            // These assets aren't guaranteed to be in every NativeAd, so it's important to
            // check before trying to display them.

            when {
                // For example, an ad with no icon sets the icon view to GONE, so the row takes no
                // space for it.
                icon != null -> {
                    admobBinding.icon.visibility = View.VISIBLE
                    admobBinding.icon.setImageDrawable(icon.drawable)
                }
                else -> admobBinding.icon.visibility = View.GONE
            }

            // The body view is registered and filled only when the binding provides one.
            if (admobBinding.body != null) {
                admobBinding.nativeAdView.bodyView = admobBinding.body
                admobBinding.body.text = body
            }

            // Assign native ad object to the native view.
            admobBinding.nativeAdView.setNativeAd(nativeAd)
        } catch (e: Exception) {
            // Any exception while binding prints its stack trace and destroys the ad; nothing is
            // rethrown to the loader callback.
            e.printStackTrace()
            nativeAd.destroy()


        }

    }

    override fun destroy() {
        // Releases only the held NativeAd; the inflated views and the loader reference are left as
        // they are.
        nativeAd?.destroy()
    }

    /**
     * Assigned on the first refreshAd that passes the bannerView check and kept for the
     * controller's lifetime.
     */
    lateinit var adLoader: AdLoader
    private fun refreshAd(layout: ViewGroup) {
        adUnitId?.let {
            val builder = AdLoader.Builder(bActivity, it)
            // Inflation and the ad request happen only while bannerView is null, so once a root is
            // set, later calls neither inflate nor request again.
            if (bannerView == null) {
                val inflater =
                    bActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                admobBinding = LayoutRectAdmobBinding.inflate(inflater)

                val root = admobBinding.root
                // The root is added invisible; no code in this class makes it visible.
                root.visibility = View.INVISIBLE

                addAdView(layout, root)
                bannerView = root
                builder.forNativeAd { nativeAd ->
                    onNativeAdLoaded(nativeAd)

                }
                val adListener: AdListener = object : AdListener() {
                    override fun onAdClicked() {
                        super.onAdClicked()
                        notifyClick()
                    }

                    override fun onAdClosed() {
                        super.onAdClosed()
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // Combines the error's domain, code and message into one text and passes
                        // it to notifyFail.
                        val text = """
           domain: ${loadAdError.domain}, code: ${loadAdError.code}, message: ${loadAdError.message}
          """"

                        notifyFail(text)
                    }

                    override fun onAdImpression() {
                        super.onAdImpression()
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        notifyLoad()
                    }

                    override fun onAdOpened() {
                        super.onAdOpened()
                    }
                }

                // The listener is attached before build, so click, load and failure events from
                // this loader reach notifyClick, notifyLoad and notifyFail.
                adLoader = builder.withAdListener(adListener).build()

                // Load the Native ad.
                adLoader.loadAd(AdRequest.Builder().build())
            }
        }


    }

    override fun createAdView(layout: ViewGroup): View? {
        super.createAdView(layout)
        when {
            // For example, if the unit was disabled and setInit(true) was never called, the flag
            // stays false, so the method reports "NOT init SDK" and returns null without touching
            // the layout.
            !isSdkInitialized -> {
                notifyFail("NOT init SDK")
                return null
            }
            else -> refreshAd(layout)
        }
        // Returns the root that refreshAd stored; it is still null if adUnitId was null on the
        // first call.
        return bannerView
    }
}
