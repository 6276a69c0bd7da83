/*
 * Typed view references for the pattern card: the main pattern text, its TTS icon, meaning, form,
 * explanation and "more" lines, and a nested detail section. bind resolves the card's own views
 * and hands the detail container to LayoutLearningPatternDetailBinding.bind, so the two bindings
 * together cover the whole card. ContentPopupActivity inflates it into its item container and
 * fills it through PatternCardView.
 */
package lib.wordbit.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lib.wordbit.R

/**
 * Hand-written view binding for R.layout.layout_learning_pattern (the pattern card).
 */
class LayoutLearningPatternBinding private constructor(
    val root: LinearLayout,
    val layoutMainPattern: LinearLayout,
    val textMainPattern: TextView,
    val iconTtsPattern: ImageView,
    val textMeanPattern: TextView,
    val textPatternForm: TextView,
    val textExplanationPattern: TextView,
    val textMorePattern: TextView,
    val layoutDetailPattern: LayoutLearningPatternDetailBinding
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LayoutLearningPatternBinding {
            // Inflating against parent with attach false still gives the root layout params
            // matching the parent type; attaching is done separately on the next line.
            val root = inflater.inflate(R.layout.layout_learning_pattern, parent, false)
            // If attachToParent is true and parent is null, the !! throws NullPointerException.
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        /**
         * The detail container's view must be a LinearLayout, because the nested bind casts its
         * root to that type.
         */
        @JvmStatic
        fun bind(root: View): LayoutLearningPatternBinding = LayoutLearningPatternBinding(
            root as LinearLayout,
            root.findViewById(R.id.layout_main_pattern),
            root.findViewById(R.id.text_main_pattern),
            root.findViewById(R.id.icon_tts_pattern),
            root.findViewById(R.id.text_mean_pattern),
            root.findViewById(R.id.text_pattern_form),
            root.findViewById(R.id.text_explanation_pattern),
            root.findViewById(R.id.text_more_pattern),
            LayoutLearningPatternDetailBinding.bind(root.findViewById(R.id.layout_detail_pattern))
        )
    }
}
