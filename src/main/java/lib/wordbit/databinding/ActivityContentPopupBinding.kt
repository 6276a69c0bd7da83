/*
 * Typed view references for the content popup layout. inflate creates the layout with no parent
 * and hands the view to bind, which casts the root to LinearLayout and looks up each child by id.
 * ContentPopupActivity inflates it, sets the root as its content view and then fills title, icon,
 * item text and meaning through these fields.
 */
package lib.wordbit.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lib.wordbit.R

/**
 * Hand-written view binding for R.layout.activity_content_popup.
 */
class ActivityContentPopupBinding private constructor(
    val root: LinearLayout,
    val icon: ImageView,
    val title: TextView,
    val containerItem: LinearLayout,
    val textItem: TextView,
    val textMeaning: TextView,
    val buttonClose: Button
) {
    companion object {
        /**
         * The root is not attached to any parent here; the caller attaches it, as setContentView
         * does.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityContentPopupBinding =
            bind(inflater.inflate(R.layout.activity_content_popup, null, false))

        /**
         * Throws ClassCastException if the layout's root is not a LinearLayout.
         */
        @JvmStatic
        fun bind(root: View): ActivityContentPopupBinding = ActivityContentPopupBinding(
            root as LinearLayout,
            root.findViewById(R.id.icon),
            root.findViewById(R.id.title),
            root.findViewById(R.id.container_item),
            root.findViewById(R.id.text_item),
            root.findViewById(R.id.text_meaning),
            root.findViewById(R.id.button_close)
        )
    }
}
