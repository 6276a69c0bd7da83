package lib.wordbit.databinding

import android.view.View
import android.widget.TextView

/**
 * Hand-written view binding for R.layout.layout_button_report_error; the root is the text button.
 */
class LayoutButtonReportErrorBinding private constructor(
    val root: TextView
) {
    companion object {
        @JvmStatic
        fun bind(root: View): LayoutButtonReportErrorBinding = LayoutButtonReportErrorBinding(root as TextView)
    }
}
