/*
 * Shows the word-sort options in a RecyclerView backed by SortWordItemAdapter. When Done is
 * pressed, it passes the adapter's selected key and title to a registered listener. Views are
 * found in onCreate. onAttachedToWindow then sets the header and creates the adapter, wires the
 * buttons, applies the theme and finally refreshes the adapter's data. Cancel dismisses without
 * calling the listener.
 */
package lib.page.core

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import lib.wordbit.R
import lib.wordbit.Theme
import lib.wordbit.setting.general.SortWordItemAdapter

class SortWordDialog : BaseDialog() {
    private lateinit var layoutTitle: LinearLayout
    private lateinit var iconTitle: ImageView
    private lateinit var textTitle: TextView
    private lateinit var list: RecyclerView
    private var adapter: SortWordItemAdapter? = null
    private lateinit var buttonCancel: Button
    private lateinit var buttonDone: Button
    /**
     * Optional; when none has been set, Done only dismisses.
     */
    private var listener: SortSelectionListener? = null

    interface SortSelectionListener {
        fun onSelected(key: String?, label: String?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting)
        layoutTitle = findViewById(R.id.layout_title)
        iconTitle = findViewById(R.id.icon_title)
        textTitle = findViewById(R.id.text_title)
        list = findViewById(R.id.list)
        buttonCancel = findViewById(R.id.button_cancel)
        buttonDone = findViewById(R.id.button_done)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        populateHeader()
        bindClickListeners()
        applyTheme()
        refreshAdapter()
    }

    private fun setupList() {
        adapter = SortWordItemAdapter(context)
        list.adapter = adapter
    }

    private fun populateHeader() {
        iconTitle.setImageResource(R.drawable.setting_random)
        textTitle.setText(R.string.title_sort_words)
        // The adapter is created here, inside populateHeader, so it exists before refreshAdapter
        // runs later in onAttachedToWindow; each attach replaces it with a new one.
        setupList()
    }

    private fun refreshAdapter() {
        adapter?.refreshData()
    }

    private fun bindClickListeners() {
        buttonCancel.setOnClickListener { onCancelClick(it) }
        buttonDone.setOnClickListener { onDoneClick(it) }
    }

    fun onCancelClick(view: View?) {
        dismiss()
    }

    fun onDoneClick(view: View?) {
        // The key and title come from the adapter and may be null, which the listener's nullable
        // parameters allow.
        listener?.onSelected(adapter?.selectedKey, adapter?.selectedTitle)
        dismiss()
    }

    fun setSelectionListener(listener: SortSelectionListener) {
        this.listener = listener
    }

    private fun applyTheme() {
        layoutTitle.setBackgroundColor(Theme.titleBackgroundColor())
        Theme.applyButtonTheme(buttonCancel)
        Theme.applyButtonTheme(buttonDone)
    }

}
