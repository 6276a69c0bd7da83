/*
 * Lists the word-sort options as single-choice radio rows, pairing fixed sort keys with titles
 * from a string resource. refreshData fills the key list and the key-to-title map, loads the
 * selection from DisplaySettings when none is set yet, and redraws. Tapping a row replaces the
 * selected key and reruns refreshData, so the checked row follows the tap. The selection is kept
 * only in the adapter, and callers read it through selectedKey or selectedTitle.
 */
package lib.wordbit.setting.general

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.page.core.DisplaySettings
import lib.wordbit.R
import lib.wordbit.Theme

class SortWordItemAdapter(context: Context) : RecyclerView.Adapter<SortWordItemAdapter.ViewHolder>() {

    var mContext: Context = context
    var mList = mutableListOf<String>()
    var mMap = mutableMapOf<String, String>()
    private var mSelectedKey: String? = null

    /**
     * Holds whichever holder was bound last; each bind overwrites it.
     */
    lateinit var mHolder: ViewHolder

    private fun loadSortWord(): String {
        return DisplaySettings.sortWordKey()
    }

    val data: Map<String, String>
        get() = mMap

    val selectedKey: String?
        get() = mSelectedKey

    val selectedTitle: String?
        get() = mMap[mSelectedKey]

    override fun getItemCount(): Int {
        return mList.size
    }

    fun refreshData() {
        mList.clear()
        mMap.clear()

        // These keys pair with R.array.titles_sort_words by index, so both must stay in the same
        // order.
        val sortValueList = arrayOf("random", "planned", "alphabet")
        val list = mContext.resources.getStringArray(R.array.titles_sort_words)
        for (i in list.indices) {
            mList.add(sortValueList[i])
            mMap.put(sortValueList[i], list[i])
        }
        // A selection is loaded from settings only when none is set, so a tapped key survives the
        // refresh that the tap triggers.
        if (TextUtils.isEmpty(mSelectedKey)) {
            mSelectedKey = loadSortWord()
        }
        notifyDataSetChanged()
    }

    /**
     * Needs refreshData to have run first, because mSelectedKey is dereferenced with !! below.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mHolder = holder
        mHolder.applyTheme()
        val color = mList[position]
        if (!TextUtils.isEmpty(color)) {
            mHolder.text_content.text = mMap[color]
            if (color.contentEquals(mSelectedKey!!)) {
                mHolder.radio.isChecked = true
                // The flag is OR-ed in and masked out rather than assigned, because a recycled row
                // keeps the bold flag from its previous bind.
                mHolder.text_content.paintFlags = mHolder.text_content.paintFlags or Paint.FAKE_BOLD_TEXT_FLAG
            } else {
                mHolder.radio.isChecked = false
                mHolder.text_content.paintFlags = mHolder.text_content.paintFlags and Paint.FAKE_BOLD_TEXT_FLAG.inv()
            }
        }
        // The listener captures this bind's position; notifyDataSetChanged in refreshData rebinds
        // every row, which renews the listeners.
        mHolder.layout_item.setOnClickListener {
            mSelectedKey = mList[position]
            refreshData()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_setting, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var layout_item: LinearLayout
        internal var text_content: TextView
        internal var radio: RadioButton
        internal var underline: View

        init {
            layout_item = itemView.findViewById<View>(R.id.layout_item) as LinearLayout
            text_content = itemView.findViewById<View>(R.id.text_content) as TextView
            radio = itemView.findViewById<View>(R.id.radio) as RadioButton
            underline = itemView.findViewById(R.id.underline)
        }

        internal fun applyTheme() {
            Theme.styleOptionRow(layout_item, text_content)
            radio.setButtonDrawable(Theme.radioButtonDrawable())
            underline.setBackgroundColor(Theme.underlineColor())
        }
    }
}
