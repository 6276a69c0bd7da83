/*
 * Checks the main activity's native full-screen ad path and the ad controller's gate on SDK
 * initialization. The first test sets a test ad on AdLoader before preloading the select_mode
 * placement, so showing it opens an AdDialog. The second test sets none, so the show reports
 * failure through the listener. The shared listener appends "fail" and "dismiss" to calls in
 * order, and each test compares that list.
 */
package lib.page.core

import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.nativead.NativeAd
import lib.page.core.ad.nativead.AdDialog
import lib.wordbit.MainActivity
import lib.wordbit.R
import lib.wordbit.idle
import lib.wordbit.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NativeAdTest {
    private val calls = mutableListOf<String>()
    private val listener = object : AdDialog.AdListener {
        override fun onFail() {
            calls += "fail"
        }

        override fun onDismiss() {
            calls += "dismiss"
        }
    }

    @Test
    fun loadedAdShowsFullScreenAndReportsClickAndClose() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        // The ad is set before preloadAd, which loads for the select_mode placement.
        AdLoader.testAd = NativeAd(headline = "Learn fast", callToAction = "Install")
        activity.preloadAd("select_mode")
        activity.showNativeFullScreenAds(listener, "select_mode", -1, "")
        idle()

        val dialog = ShadowDialog.getLatestDialog() as AdDialog
        assertTrue(dialog.isShowing)
        assertEquals("Learn fast", dialog.findViewById<TextView>(R.id.primary).text)
        val cta = dialog.findViewById<Button>(R.id.cta)
        assertEquals("Install", cta.text)
        // A tap on the call-to-action only logs under the aps_mid tag. It calls neither listener
        // method.
        tap(cta)
        assertTrue(ShadowLog.getLogsForTag("aps_mid").any { it.msg == "select_mode click" })
        assertEquals(listOf<String>(), calls)

        // Only closing the dialog reports dismiss.
        tap(dialog.findViewById(R.id.button_ad_close))
        assertEquals(listOf("dismiss"), calls)
    }

    @Test
    fun noFillOrDisabledUnitFailsAndInitListenerMarksController() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        activity.preloadAd("select_mode")
        activity.showNativeFullScreenAds(listener, "select_mode", -1, "")
        // With no ad loaded, the show fails at once, without any idling, and opens no dialog.
        assertEquals(listOf("fail"), calls)
        assertNull(ShadowDialog.getLatestDialog())

        val controller = NativeAdController("not_enabled", AdConfig.model(activity))
        controller.listener = object : BaseAdView.Listener {
            override fun onClick() {}
            override fun onLoad() {}
            override fun onFail(text: String) {
                calls += text
            }
        }
        // Before SDK initialization, createAdView returns null and the controller's own listener
        // receives the "NOT init SDK" text.
        assertNull(controller.attach(activity).createAdView(FrameLayout(activity)))
        assertEquals("NOT init SDK", calls.last())
        assertFalse(controller.isSdkInitialized)
        // Completing initialization through AdmobInitListener is what sets isSdkInitialized on
        // this controller.
        AdmobInitListener(controller).onInitializationComplete(object : InitializationStatus {})
        assertTrue(controller.isSdkInitialized)
    }
}
