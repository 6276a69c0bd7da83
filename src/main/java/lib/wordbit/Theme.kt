package lib.wordbit

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.core.content.ContextCompat
import lib.page.core.AppContext
import lib.page.core.DisplaySettings

/**
 * Colours, drawables and styling of the selected colour theme. The saved theme key is read on
 * every call, so a theme chosen on the main screen shows on the next screen or dialog opened.
 */
object Theme {

    /** Title colour of each theme key. */
    private val titleColors = listOf(
        R.color.theme_title_1, R.color.theme_title_2, R.color.theme_title_3, R.color.theme_title_4,
        R.color.theme_title_5, R.color.theme_title_6, R.color.theme_title_7, R.color.theme_title_8,
        R.color.theme_title_9, R.color.theme_title_10, R.color.theme_title_11, R.color.theme_title_12,
    ).mapIndexed { i, color -> "theme${i + 1}" to color }.toMap()

    /** The theme "random" stands for, picked once so every part of the app agrees. */
    private val randomKey: String by lazy { titleColors.keys.random() }

    private fun color(resId: Int): Int = ContextCompat.getColor(AppContext.getContext(), resId)

    private fun titleColorRes(): Int {
        val key = DisplaySettings.themeKey()
        return titleColors[if (key == "random") randomKey else key] ?: R.color.theme_title_1
    }

    fun titleBackgroundColor(): Int = color(titleColorRes())

    fun contentBackgroundColor(): Int = color(R.color.theme_content_background)

    /** Title-coloured text on the content background. */
    fun applyButtonTheme(button: TextView?) {
        button ?: return
        button.setTextColor(titleBackgroundColor())
        button.setBackgroundColor(contentBackgroundColor())
    }

    fun styleOptionRow(layout: View, text: TextView) {
        layout.setBackgroundColor(contentBackgroundColor())
        text.setTextColor(primaryTextColor())
    }

    fun applyInputArea(layout: View?, checkedText: CheckedTextView?) {
        layout?.setBackgroundColor(formBackgroundColor())
        checkedText?.setTextColor(primaryTextColor())
    }

    /** A radio button drawable: checked and unchecked. */
    fun radioButtonDrawable(): Int = R.drawable.radio_button_theme

    fun dividerColor(): Int = color(R.color.theme_divider)

    fun buttonDividerColor(): Int = color(R.color.theme_button_divider)

    fun underlineColor(): Int = color(R.color.theme_underline)

    fun getHighlightColor(): Int = color(R.color.theme_highlight)

    fun primaryTextColor(): Int = color(R.color.theme_primary_text)

    fun ttsIconResource(): Int = R.drawable.icon_tts

    fun explanationTextColor(): Int = color(R.color.theme_explanation_text)

    fun formBackgroundColor(): Int = color(R.color.theme_form_background)

    fun meaningTextColor(): Int = color(R.color.theme_meaning_text)

    fun reportButtonTextColor(): Int = color(R.color.theme_report_button_text)

    fun detailBackgroundColor(): Int = color(R.color.theme_detail_background)

    /** A section header in the title colour, on the detail background. */
    fun applyHeaderStyle(view: TextView) {
        view.setTextColor(titleBackgroundColor())
    }

    fun detailTextColor(): Int = color(R.color.theme_detail_text)

    fun applyActivityTheme(activity: Activity) {
        activity.window.setBackgroundDrawable(ColorDrawable(contentBackgroundColor()))
    }

    fun getListBackgroundColor(): Int = color(R.color.theme_list_background)

    fun getHeaderBackgroundColor(): Int = color(R.color.theme_header_background)
}
