package lib.page.core

import android.view.View
import android.view.ViewGroup
import lib.page.core.util.CLog

/**
 * Base of the app's ad views: one ad unit (placement), attached to an activity, whose click,
 * load and failure are logged and passed to [listener].
 */
open class BaseAdView(unit: String, model: AdConfig.Model) {
    /** Told what happens to the ad; set by whoever shows it. */
    interface Listener {
        fun onClick()
        fun onLoad()
        fun onFail(text: String)
    }

    var adTag: String = "ad"
    val adUnit: String = unit
    val adModel: AdConfig.Model = model
    lateinit var bActivity: BaseActivity2
    var isSdkInitialized: Boolean = false
    var bannerView: View? = null
    var listener: Listener? = null

    open fun attach(activity: BaseActivity2): BaseAdView {
        bActivity = activity
        return this
    }

    /** Subclasses build the ad's view into layout; the base only returns the view it holds. */
    open fun createAdView(layout: ViewGroup): View? = bannerView

    /** The base holds nothing to release. */
    open fun destroy() {}

    /** The ad unit key stored in the config under name, or null. */
    fun getAdKey(name: String): String? = adModel.getKey(name)

    fun addAdView(layout: ViewGroup, view: View) {
        layout.addView(view)
    }

    fun notifyClick() {
        CLog.d(adTag, "$adUnit click")
        listener?.onClick()
    }

    fun notifyLoad() {
        CLog.d(adTag, "$adUnit load")
        listener?.onLoad()
    }

    fun notifyFail(text: String) {
        CLog.d(adTag, "$adUnit fail: $text")
        listener?.onFail(text)
    }
}
