/*
 * Tests the search drawer that MainActivity's search button shows. search types into edit_search,
 * runs idle() and returns the rows attached to recycler_search. marked checks that a row text has
 * exactly one ForegroundColorSpan in Theme's highlight colour, then brackets its range so that one
 * string shows both the text and where the highlight sits. The first test covers word search, the
 * popup intent a row tap starts and an empty result. The second switches to meaning search.
 */
package lib.wordbit.search

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.wordbit.MainActivity
import lib.wordbit.R
import lib.wordbit.Theme
import lib.wordbit.editedlist.ContentPopupActivity
import lib.wordbit.idle
import lib.wordbit.tap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchDrawerFragmentTest {

    /** The search drawer as MainActivity's search button shows it. */
    private fun openSearch(): View {
        val main = Robolectric.setupActivity(MainActivity::class.java)
        tap(main.findViewById(R.id.button_search))
        return main.findViewById(R.id.search_container)
    }

    /** Types the word and returns the listed rows. */
    private fun search(drawer: View, word: String): List<View> {
        drawer.findViewById<EditText>(R.id.edit_search).setText(word)
        idle()
        val list = drawer.findViewById<RecyclerView>(R.id.recycler_search)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The text with its one highlighted part in brackets, e.g. "[ap]ple". */
    private fun marked(view: TextView): String {
        val text = view.text as Spanned
        // single() throws on zero or several spans, so a text with no highlight or a split
        // highlight fails here.
        val span = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single()
        assertEquals(Theme.getHighlightColor(), span.foregroundColor)
        // "]" goes in before "[" so the end offset is still valid. For "apple" with span 0..2,
        // inserting "]" at 2 gives "ap]ple", then "[" at 0 gives "[ap]ple".
        return StringBuilder(text).insert(text.getSpanEnd(span), "]").insert(text.getSpanStart(span), "[").toString()
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun wordSearchListsMatchesHighlightedAndOpensThePopup() {
        val drawer = openSearch()
        val rows = search(drawer, "ap")
        // Each row is flattened to "content | category | meaning". The second row matches in
        // mid-sentence, so the search finds substrings, not only prefixes.
        assertEquals(
            listOf(
                "[ap]ple | Basic Words | ① a round fruit ② the tree it grows on",
                "Which word names a round fruit: [ap]ple or pear? | Exam | apple, the first word"
            ),
            rows.map { "${marked(it.findViewById(R.id.text_content))} | ${text(it, R.id.text_category)} | ${text(it, R.id.text_mean)}" }
        )

        tap(rows[0].findViewById(R.id.layout_item))
        // Reads the next activity recorded as started on the application.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ContentPopupActivity::class.java.name, popup.component!!.className)
        // Both extras default to 0, so a missing extra fails the check.
        assertEquals(1, popup.getIntExtra("item_id", 0))
        assertEquals(R.string.search_result_popup_title, popup.getIntExtra("title", 0))

        // A query with no match must leave the list empty.
        assertEquals(0, search(drawer, "xyz").size)
    }

    @Test
    fun meaningModeHighlightsTheMeaningWithTheMeaningMark() {
        val drawer = openSearch()
        // The query is typed with a capital letter, yet "fruit" is highlighted in the meaning, so
        // matching is expected to ignore case.
        search(drawer, "Fruit")
        // Toggling the mode re-runs the search with the text already typed; no new text is
        // entered.
        tap(drawer.findViewById(R.id.button_search_mode))
        val list = drawer.findViewById<RecyclerView>(R.id.recycler_search)
        assertEquals(1, list.childCount)
        val row = list.getChildAt(0)
        assertEquals("apple", text(row, R.id.text_content))
        assertEquals("① a round [fruit] ② the tree it grows on", marked(row.findViewById(R.id.text_mean)))
        // The type icon must be the meaning mark.
        assertEquals(R.drawable.search_type_mean, shadowOf(row.findViewById<ImageView>(R.id.type_img).drawable).createdFromResId)
    }
}
