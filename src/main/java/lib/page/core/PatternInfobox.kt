package lib.page.core

import android.view.ViewGroup
import lib.wordbit.data.data3.Item3

/**
 * Fills the pattern card's infobox container with one row per infobox of the item.
 */
class PatternInfobox(val container: ViewGroup) {
    private val adapter = InfoboxListAdapter()

    fun update(item: Item3) {
        container.removeAllViews()
        adapter.clear()
        for (data in (item.data as ItemDataPattern).infoboxes) {
            adapter.addInfobox(data, container)
        }
    }
}
