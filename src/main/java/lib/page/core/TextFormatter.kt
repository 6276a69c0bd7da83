package lib.page.core

import android.text.Html

/**
 * Renders the content's simple HTML markup (<b>, <i>, <br>) for display.
 */
object TextFormatter {
    fun format(text: String?, singleLine: Boolean = false): CharSequence {
        val html = if (singleLine) text.orEmpty().replace("\n", " ") else text.orEmpty().replace("\n", "<br>")
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).trimEnd()
    }

    /** The text without its markup. */
    fun cleanText(text: String?): String = format(text, true).toString()
}

/**
 * Turns meaning lists into display text; numbered meanings use circled numbers.
 */
object StringListUtil {
    private val numbers = arrayOf("①", "②", "③", "④", "⑤", "⑥", "⑦", "⑧", "⑨")

    private fun numbered(list: List<String>, separator: String): String =
        if (list.size == 1) list[0]
        else list.mapIndexed { i, meaning -> numbers.getOrElse(i) { "${i + 1}." } + " " + meaning }.joinToString(separator)

    fun format(list: List<String>): CharSequence = numbered(list, "\n")

    fun formatPlain(list: List<String>): String = list.joinToString(", ")

    fun getNumberingText1ine(list: List<String>): String = numbered(list, " ")

    fun getOneLineText(list: List<String>): String = list.joinToString(", ")
}
