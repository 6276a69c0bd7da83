/*
 * Typed view references for the tutorial screen: the page ViewPager and the Next button, reached
 * from a LinearLayout root that inflate creates detached.
 */
package lib.wordbit.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import lib.wordbit.R

class ActivityTutorialBinding private constructor(
    val root: LinearLayout,
    val pager: ViewPager,
    val buttonNext: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityTutorialBinding =
            bind(inflater.inflate(R.layout.activity_tutorial, null, false))

        /**
         * TutorialActivity sets the pager's adapter and the Next click handler through these
         * fields.
         */
        @JvmStatic
        fun bind(root: View): ActivityTutorialBinding = ActivityTutorialBinding(
            root as LinearLayout,
            root.findViewById(R.id.pager),
            root.findViewById(R.id.button_next)
        )
    }
}
