/*
 * Builds conjugation info-box views one at a time and appends them to a parent layout. Data
 * entries and their views sit in two parallel lists, so entry i and its view share index i.
 * addInfobox adds to both lists before binding by that index, and clear empties both together. A
 * positive help id makes the view clickable to open a help dialog.
 */
package lib.page.core

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import lib.wordbit.infobox.conju.LayoutInfoboxConju

class InfoboxListAdapter {
    lateinit var mActivity: Activity
    /**
     * Parallel to infoboxViews. Only addInfobox appends to either list, so their indices stay
     * aligned.
     */
    var infoboxData: MutableList<InfoboxData> = ArrayList()
    var infoboxViews: MutableList<LayoutInfoboxConju> = ArrayList()

    fun clear()  {
        this.infoboxData.clear()
        this.infoboxViews.clear()
    }

    // 헤더 바인드
    fun bindHeader(index: Int) {
        val header = infoboxData.get(index).header()
        val view = infoboxViews.get(index)
        view.header_info.text = header
    }

    // 활용형 바인드
    fun bindConjugation(index: Int) {
        val arr = infoboxData.get(index).conjugationForms()

        val buf = StringBuffer()
        // Joins the forms with newlines and puts none before the first, so [a, b] gives "a\nb" and
        // an empty list gives an empty string.
        for (i in 0..arr.size-1) {
            if (i != 0) buf.append("\n")
            buf.append(arr.get(i))
        }
        val view = infoboxViews.get(index)
        view.text_conju_form.text = TextFormatter.format(buf.toString())
    }

    fun addInfobox(infoboxData: InfoboxData, parent: ViewGroup)  {
        this.infoboxData.add(infoboxData)
        this.mActivity = ActivityTracker.currentActivity()!!
        // create view
        val view = LayoutInfoboxConju(mActivity)
        // add view
        infoboxViews.add(view)
        parent.addView(view)
        // The new entry is last, so with three entries its index is 2. Both bind methods read both
        // lists at that index.
        val index = this.infoboxData.size - 1
        this.bindHeader(index)
        this.bindConjugation(index)

        val helpId = infoboxData.helpId()
        // Help ids of zero or below hide the more icon and attach no click listener.
        if (helpId > 0) {
            view.image_more.visibility = View.VISIBLE
            view.setOnClickListener {
                showHelpDialog(helpId, it)
            }
        }
        else {
            view.image_more.visibility = View.GONE
        }
    }

    companion object {
        private fun showHelpDialog(helpId: Int, view: View) {
            InfoboxHelpDialog().setHelpId(helpId).show()
        }
    }
}
