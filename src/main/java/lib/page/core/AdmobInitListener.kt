/*
 * Forwards completion of the mobile ads SDK startup to a NativeAdController by marking it
 * initialized, whatever status is reported.
 */
package lib.page.core

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class AdmobInitListener(private val admobView: NativeAdController) : OnInitializationCompleteListener {

    override fun onInitializationComplete(status: InitializationStatus) {
        admobView.setInit(true)
    }
}
