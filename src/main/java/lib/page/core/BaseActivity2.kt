package lib.page.core

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import lib.page.core.ad.nativead.AdDialog

/**
 * Base of the app's activities: preloads a native ad per placement and shows it full screen.
 */
open class BaseActivity2 : FragmentActivity() {
    private val nativeAds = HashMap<String, NativeAdController>()

    /**
     * Starts loading a native ad for the placement into an off-screen holder, unless one is
     * already loading or loaded there. A failed load is dropped, so the next call tries again.
     * index and extra are not used by the native ad.
     */
    fun preloadAd(placement: String, index: Int = -1, extra: String = "") {
        if (nativeAds.containsKey(placement)) return
        val controller = NativeAdController(placement, AdConfig.model(this))
        nativeAds[placement] = controller
        controller.listener = object : BaseAdView.Listener {
            override fun onClick() {}

            override fun onLoad() {}

            override fun onFail(text: String) {
                nativeAds.remove(placement)
            }
        }
        controller.attach(this).createAdView(FrameLayout(this))
    }

    /**
     * Shows the placement's loaded ad in an AdDialog, whose closing calls listener.onDismiss.
     * Without a loaded ad, listener.onFail is called at once. A shown ad is used up.
     */
    fun showNativeFullScreenAds(listener: AdDialog.AdListener, placement: String, index: Int, extra: String) {
        val controller = nativeAds[placement]
        if (controller?.nativeAd == null) {
            listener.onFail()
            return
        }
        nativeAds.remove(placement)
        AdDialog(this, controller, listener).show()
    }
}
