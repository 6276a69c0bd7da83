/*
 * Holds the native ad layout's views, found once, so the ad code can fill them without looking
 * them up again; inflate builds the layout and passes it to bind.
 */
package lib.page.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import lib.wordbit.R

/** View binding for R.layout.layout_rect_admob (the native ad view), written by hand in the generated shape. */
class LayoutRectAdmobBinding private constructor(
    val root: NativeAdView,
    val nativeAdView: NativeAdView,
    val primary: TextView,
    val cta: Button,
    val icon: ImageView,
    val mediaView: MediaView,
    val body: TextView
) {
    companion object {
        /**
         * Inflated without a parent, so the caller adds the root to its container.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): LayoutRectAdmobBinding =
            bind(inflater.inflate(R.layout.layout_rect_admob, null, false))

        /**
         * The root must be a NativeAdView and serves as both root and nativeAdView; a missing id
         * fails while the binding is built.
         */
        @JvmStatic
        fun bind(root: View): LayoutRectAdmobBinding = LayoutRectAdmobBinding(
            root as NativeAdView,
            root,
            root.findViewById(R.id.primary),
            root.findViewById(R.id.cta),
            root.findViewById(R.id.icon),
            root.findViewById(R.id.media_view),
            root.findViewById(R.id.body)
        )
    }
}
