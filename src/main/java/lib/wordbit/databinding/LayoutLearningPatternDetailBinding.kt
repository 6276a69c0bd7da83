/*
 * Typed view references for the pattern card's detail section: three header/text pairs for short
 * form, vocabulary and reminder, each inside its own layout, plus the error-report button. It is
 * bound only through LayoutLearningPatternBinding.bind and never inflated on its own.
 */
package lib.wordbit.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import lib.wordbit.R

/**
 * Hand-written view binding for R.layout.layout_learning_pattern_detail (included in the pattern card).
 */
class LayoutLearningPatternDetailBinding private constructor(
    val root: LinearLayout,
    val containerPatternInfobox: LinearLayout,
    val layoutShortFormPattern: LinearLayout,
    val headerShortFormPattern: TextView,
    val textShortFormPattern: TextView,
    val layoutVocabularyPattern: LinearLayout,
    val headerVocabularyPattern: TextView,
    val textVocabularyPattern: TextView,
    val layoutReminderPattern: LinearLayout,
    val headerReminderPattern: TextView,
    val textReminderPattern: TextView,
    val buttonReportErrorPattern: LayoutButtonReportErrorBinding
) {
    companion object {
        /**
         * The view with id button_report_error_pattern must be a TextView, because
         * LayoutButtonReportErrorBinding.bind casts its root to TextView.
         */
        @JvmStatic
        fun bind(root: View): LayoutLearningPatternDetailBinding = LayoutLearningPatternDetailBinding(
            root as LinearLayout,
            root.findViewById(R.id.container_pattern_infobox),
            root.findViewById(R.id.layout_short_form_pattern),
            root.findViewById(R.id.header_short_form_pattern),
            root.findViewById(R.id.text_short_form_pattern),
            root.findViewById(R.id.layout_vocabulary_pattern),
            root.findViewById(R.id.header_vocabulary_pattern),
            root.findViewById(R.id.text_vocabulary_pattern),
            root.findViewById(R.id.layout_reminder_pattern),
            root.findViewById(R.id.header_reminder_pattern),
            root.findViewById(R.id.text_reminder_pattern),
            LayoutButtonReportErrorBinding.bind(root.findViewById(R.id.button_report_error_pattern))
        )
    }
}
