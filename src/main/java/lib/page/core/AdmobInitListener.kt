package lib.page.core

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import lib.page.core.ad.nativead.rect.NativeAdmobView

class AdmobInitListener(private val admobView: NativeAdmobView) : OnInitializationCompleteListener {

    /**
     * Marks the view as initialised once initialization completes, without checking the
     * per-adapter states in status.
     */
    override fun onInitializationComplete(status: InitializationStatus) {
        admobView.setInit(true)
    }
}
