/*
 * Shows the color-theme choices as radio rows with a preview icon, pairing thirteen fixed theme
 * keys with titles from a string resource. refreshData rebuilds the key list and the key-to-title
 * map, and takes the stored theme from DisplaySettings when nothing is selected yet. It then
 * redraws and returns the selected row's index. Binding checks and bolds the selected row and
 * picks its icon through the holder's updateIcon. Tapping a row replaces the selection and reruns
 * refreshData, and nothing in this adapter writes the selection back to settings.
 */
package lib.wordbit.setting.general

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.page.core.DisplaySettings
import lib.wordbit.R
import lib.wordbit.Theme

class ThemeItemAdapter(context: Context) : RecyclerView.Adapter<ThemeItemAdapter.ViewHolder>() {

    var mList = mutableListOf<String>()
    var mMap = mutableMapOf<String, String>()
    var mContext: Context = context
    private var mSelectedKey: String? = null

    /**
     * Points at the holder bound most recently; each bind replaces it.
     */
    lateinit var mHolder: ViewHolder

    private fun loadTheme(): String {
        return DisplaySettings.themeKey()
    }

    val data: Map<String, String>
        get() = mMap

    val selectedKey: String?
        get() = mSelectedKey

    override fun getItemCount(): Int {
        return mList.size
    }

    fun refreshData(): Int {
        mList.clear()
        mMap.clear()

        // These keys pair with R.array.titles_theme_color by position, so "random" takes the first
        // title and "theme2" the second. Reordering either side mismatches titles and icons.
        val colorValueList = arrayOf("random", "theme2", "theme4", "theme6", "theme8", "theme10", "theme12", "theme1", "theme3", "theme5", "theme7", "theme9", "theme11")
        val list = mContext.resources.getStringArray(R.array.titles_theme_color)
        for (i in list.indices) {
            mList.add(colorValueList[i])
            mMap.put(colorValueList[i], list[i])
        }
        // Loads from settings only when empty, so a key chosen by a tap is kept across the refresh
        // it triggers.
        if (TextUtils.isEmpty(mSelectedKey)) {
            mSelectedKey = loadTheme()
        }
        val title = mMap[mSelectedKey]
        // indexOf gives -1 when the key is not in mList, for example a stored key absent from
        // colorValueList. With "theme2" selected it gives 1.
        val index = mList.indexOf(mSelectedKey)
        notifyDataSetChanged()
        return index
    }

    /**
     * Requires refreshData to have run, because mSelectedKey is forced non-null below.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        mHolder = holder
        mHolder.applyTheme()
        val color = mList[position]
        if (!TextUtils.isEmpty(color)) {
            mHolder.updateIcon(color)
            mHolder.text_content.text = mMap[color]
            // compareTo returns 0 only for identical strings, so this is an equality test against
            // the selected key.
            val ret = color.compareTo(mSelectedKey!!)
            if (ret == 0) {
                mHolder.radio.isChecked = true
                // The flag is set and cleared with bit masks instead of assignment, since a
                // recycled row may still carry the bold flag.
                mHolder.text_content.paintFlags = mHolder.text_content.paintFlags or Paint.FAKE_BOLD_TEXT_FLAG
            } else {
                mHolder.radio.isChecked = false
                mHolder.text_content.paintFlags = mHolder.text_content.paintFlags and Paint.FAKE_BOLD_TEXT_FLAG.inv()
            }
        }
        // The listener captures the bind-time position; refreshData's notifyDataSetChanged rebinds
        // the rows, which replaces these listeners.
        mHolder.layout_item.setOnClickListener {
            mSelectedKey = mList[position]
            refreshData()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_setting_theme, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var layout_item: LinearLayout
        internal var image_icon: ImageView
        internal var layout_icon_theme: RelativeLayout
        internal var image_icon_bg: ImageView
        internal var image_icon_fg: ImageView
        internal var text_content: TextView
        internal var radio: RadioButton
        internal var underline: View

        /**
         * The casts throw at construction if item_dialog_setting_theme lacks any of these ids or
         * uses other view types for them.
         */
        init {
            layout_item = itemView.findViewById<View>(R.id.layout_item) as LinearLayout
            image_icon = itemView.findViewById<View>(R.id.image_icon) as ImageView
            layout_icon_theme = itemView.findViewById<View>(R.id.layout_icon_theme) as RelativeLayout
            image_icon_bg = itemView.findViewById<View>(R.id.image_icon_bg) as ImageView
            image_icon_fg = itemView.findViewById<View>(R.id.image_icon_fg) as ImageView
            text_content = itemView.findViewById<View>(R.id.text_content) as TextView
            radio = itemView.findViewById<View>(R.id.radio) as RadioButton
            underline = itemView.findViewById(R.id.underline)
        }

        /**
         * Styles the row, radio drawable and divider from Theme on every bind, so a theme change
         * appears once rows rebind.
         */
        internal fun applyTheme() {
            Theme.styleOptionRow(layout_item, text_content)
            radio.setButtonDrawable(Theme.radioButtonDrawable())
            underline.setBackgroundColor(Theme.underlineColor())
        }

        /**
         * Resets both icon areas first because holders are recycled. Theme keys then load a
         * matching background and foreground pair into the layered icon, while "random" switches
         * to the single image_icon instead. A key that matches no branch keeps the layered icon
         * visible with whatever images the row held before.
         */
        internal fun updateIcon(value: String) {
            image_icon.visibility = View.GONE
            layout_icon_theme.visibility = View.VISIBLE
            if (value.contentEquals("theme1")) {
                image_icon_bg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme1_background)
                image_icon_fg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme1_foreground)
            } else if (value.contentEquals("theme2")) {
                image_icon_bg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme2_background)
                image_icon_fg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme2_foreground)
            } else if (value.contentEquals("theme3")) {
                image_icon_bg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme3_background)
                image_icon_fg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme3_foreground)
            } else if (value.contentEquals("theme4")) {
                image_icon_bg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme4_background)
                image_icon_fg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme4_foreground)
            } else if (value.contentEquals("theme5")) {
                image_icon_bg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme5_background)
                image_icon_fg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme5_foreground)
            } else if (value.contentEquals("theme6")) {
                image_icon_bg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme6_background)
                image_icon_fg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme6_foreground)
            } else if (value.contentEquals("theme7")) {
                image_icon_bg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme7_background)
                image_icon_fg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme7_foreground)
            } else if (value.contentEquals("theme8")) {
                image_icon_bg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme8_background)
                image_icon_fg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme8_foreground)
            } else if (value.contentEquals("theme9")) {
                image_icon_bg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme9_background)
                image_icon_fg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme9_foreground)
            } else if (value.contentEquals("theme10")) {
                image_icon_bg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme10_background)
                image_icon_fg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme10_foreground)
            } else if (value.contentEquals("theme11")) {
                image_icon_bg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme11_background)
                image_icon_fg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme11_foreground)
            } else if (value.contentEquals("theme12")) {
                image_icon_bg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme12_background)
                image_icon_fg.setImageResource(R.drawable.setting_colortheme_cell_icon_theme12_foreground)
            } else if (value.contentEquals("random")) {
                image_icon.visibility = View.VISIBLE
                layout_icon_theme.visibility = View.GONE
            }
        }
    }
}
