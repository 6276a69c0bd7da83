/*
 * Stacks Lottie animation views on top of each other and removes each one once its animation ends.
 * addAnimationItem inflates and attaches an item, then registers a ViewRemovingAnimatorListener.
 * That listener detaches the item from the container when the animation finishes.
 */
package lib.wordbit.userdelivery

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.airbnb.lottie.LottieAnimationView
import lib.wordbit.R

@SuppressLint("ViewConstructor")
class FlowAnimationContainer(context: Context, attributeSet: AttributeSet) : RelativeLayout(context, attributeSet) {
    val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    fun addAnimationItem() {
        val view = layoutInflater.inflate(R.layout.layout_lottie_item, this,false)
        // Full width, and the container's current height minus 50 pixels, pinned to the top end
        // corner.
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height - 50)
        layoutParams.addRule(ALIGN_PARENT_END)
        layoutParams.addRule(ALIGN_PARENT_TOP)
        addView(view, layoutParams)

        (view as LottieAnimationView).addAnimatorListener(ViewRemovingAnimatorListener(view,this))
    }

    class ViewRemovingAnimatorListener(val view: View, val container: FlowAnimationContainer) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {}
        /**
         * Clears the listeners before removing the view; a cancelled animation does not remove it.
         */
        override fun onAnimationEnd(animation: Animator) {
            (view as LottieAnimationView).removeAllAnimatorListeners()
            container.removeView(view)
        }
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}

    }
}
