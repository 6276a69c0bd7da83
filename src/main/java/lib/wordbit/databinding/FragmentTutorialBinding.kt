/*
 * Typed view references for one tutorial page: an image and the start, skip and end buttons on a
 * FrameLayout root. inflate creates the layout detached and bind looks up each child by id.
 */
package lib.wordbit.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import lib.wordbit.R

class FragmentTutorialBinding private constructor(
    val root: FrameLayout,
    val imageTutorial: ImageView,
    val buttonStart: Button,
    val buttonSkip: Button,
    val buttonEnd: Button
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentTutorialBinding =
            bind(inflater.inflate(R.layout.fragment_tutorial, null, false))

        /**
         * Throws ClassCastException if the root of fragment_tutorial is not a FrameLayout.
         */
        @JvmStatic
        fun bind(root: View): FragmentTutorialBinding = FragmentTutorialBinding(
            root as FrameLayout,
            root.findViewById(R.id.image_tutorial),
            root.findViewById(R.id.button_start),
            root.findViewById(R.id.button_skip),
            root.findViewById(R.id.button_end)
        )
    }
}
