package lib.page.core.ad.nativead

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import lib.page.core.BaseAdView
import lib.page.core.BaseDialog
import lib.wordbit.R

/**
 * The full-screen ad: shows the view of an ad that has already loaded. Closing it (the close
 * button, back or dismiss) releases the ad and calls onDismiss.
 */
class AdDialog(context: Context, private val ad: BaseAdView, private val listener: AdListener) :
    BaseDialog(context) {

    interface AdListener {
        fun onFail()
        fun onDismiss()
    }

    init {
        setOnDismissListener {
            ad.destroy()
            listener.onDismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_ad)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The ad view moves from the off-screen holder it was loaded into.
        ad.bannerView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            view.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.ad_container).addView(
                view,
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
        findViewById<Button>(R.id.button_ad_close).setOnClickListener { dismiss() }
    }
}
