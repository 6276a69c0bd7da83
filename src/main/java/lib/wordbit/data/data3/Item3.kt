package lib.wordbit.data.data3

import lib.page.core.ContentCategory
import lib.page.core.ItemData
import lib.page.core.TextFormatter

/**
 * One content item. src is its main text and may hold markup; content is the same text without it.
 */
class Item3(val id: Int, val category: ContentCategory, val type: Type, val data: ItemData, val src: String) {
    enum class Type { WORD, PATTERN, EXAM }

    fun categoryId(): Int = category.id

    val content: String get() = TextFormatter.cleanText(src)

    val ttsText: String get() = content

    /** The meanings, one a line, as HTML. */
    val meaningsHtml: String get() = data.getMeaning().joinToString("<br>")
}
