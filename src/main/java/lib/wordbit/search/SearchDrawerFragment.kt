/*
 * Search panel: a text field, a button that switches between searching item text and searching
 * meanings, and a result list. Each edit of the field and each mode switch runs search, which
 * scans every item from ItemRepository and hands the matches, together with the typed word, to
 * SearchResultAdapter. The view references and the adapter are set in onViewCreated, so search
 * must not run before that.
 */
package lib.wordbit.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import lib.page.core.ItemRepository
import lib.page.core.StringListUtil
import lib.page.core.TextFormatter
import lib.wordbit.R
import java.util.Locale

/**
 * Search screen: a search field, a mode switch and the result list. Typing searches the content
 * by the item's text (Mode.WORD) or by its meaning (Mode.MEANING).
 */
class SearchDrawerFragment : Fragment() {

    enum class Mode { WORD, MEANING }

    /**
     * Read on every search. Its value lives only in the fragment instance and is not saved in a
     * Bundle.
     */
    var mode: Mode = Mode.WORD

    /**
     * Assigned in onViewCreated. Any earlier use throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SearchResultAdapter
    private lateinit var editSearch: EditText
    private lateinit var buttonMode: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_drawer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editSearch = view.findViewById(R.id.edit_search)
        buttonMode = view.findViewById(R.id.button_search_mode)
        adapter = SearchResultAdapter(this)
        view.findViewById<RecyclerView>(R.id.recycler_search).adapter = adapter

        // Sets the label once before any click, so the button matches the starting mode.
        updateModeText()
        buttonMode.setOnClickListener {
            // Toggles between the two modes and searches again at once, so the list shows results
            // for the new mode without retyping.
            mode = if (mode == Mode.WORD) Mode.MEANING else Mode.WORD
            updateModeText()
            search()
        }
        // afterTextChanged fires on every edit, including deletions, so clearing the field empties
        // the list.
        editSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                search()
            }
        })
    }

    private fun updateModeText() {
        buttonMode.setText(if (mode == Mode.WORD) R.string.search_mode_word else R.string.search_mode_meaning)
    }

    /**
     * Lists the items whose text (or meaning) contains the typed word, ignoring case; an empty
     * word lists nothing.
     */
    private fun search() {
        val word = editSearch.text.toString()
        // Both the typed word and each item's text are lowercased with the default locale, so the
        // comparison ignores case. For example, "Cat" becomes "cat" and matches the content "Black
        // cat".
        val lowerWord = word.lowercase(Locale.getDefault())
        val results = if (word.isEmpty()) {
            emptyList()
        } else {
            // A linear scan of all items on every keystroke.
            ItemRepository.getAll().filter {
                val text = if (mode == Mode.WORD) {
                    it.content
                } else {
                    // Meaning mode joins the meanings into one numbered line and strips markup, so
                    // a match can fall anywhere in any of the meanings.
                    TextFormatter.cleanText(StringListUtil.getNumberingText1ine(it.data.getMeaning()))
                }
                text.lowercase(Locale.getDefault()).contains(lowerWord)
            }
        }
        // Gets the untouched typed word, not the lowercased one, along with the results.
        adapter.refreshData(results, word)
    }
}
