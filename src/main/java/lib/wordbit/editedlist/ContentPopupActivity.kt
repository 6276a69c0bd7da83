package lib.wordbit.editedlist

import android.os.Bundle
import android.view.View
import lib.page.core.BaseActivity2
import lib.page.core.ItemDataPattern
import lib.page.core.ItemRepository
import lib.page.core.PatternDetailView
import lib.page.core.StringListUtil
import lib.page.core.TextFormatter
import lib.page.core.util.EventLogger
import lib.wordbit.data.data3.Item3
import lib.wordbit.databinding.ActivityContentPopupBinding
import lib.wordbit.databinding.LayoutLearningPatternBinding

/**
 * Shows the item given by the "item_id" extra, under the "title" (string res id) and "icon"
 * (drawable res id) extras when they are present. A pattern item is shown as the pattern card.
 */
open class ContentPopupActivity : BaseActivity2() {

    lateinit var binding: ActivityContentPopupBinding

    /**
     * Names the popup in the event log. Subclasses set it from their init block, before onCreate.
     */
    private var action: String = "content"

    /** The pattern card: PatternDetailView, with the pattern's form filled into the form line. */
    class PatternCardView : PatternDetailView() {
        override fun updateItem(item: Item3) {
            super.updateItem(item)
            binding.textPatternForm.text = (item.data as ItemDataPattern).form
        }
    }

    fun setAction(name: String) {
        action = name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityContentPopupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        EventLogger.sendEventLog("popup_open_$action")

        val titleRes = intent.getIntExtra("title", 0)
        if (titleRes != 0) binding.title.text = getString(titleRes)
        val iconRes = intent.getIntExtra("icon", 0)
        if (iconRes != 0) binding.icon.setImageResource(iconRes)

        binding.buttonClose.setOnClickListener { onClickClose() }

        // A popup started without an item (a review notification) shows only its title.
        val item = ItemRepository.getItem(intent.getIntExtra("item_id", 0))
        if (item != null) showItem(item)
    }

    private fun showItem(item: Item3) {
        if (item.data is ItemDataPattern) {
            binding.textItem.visibility = View.GONE
            binding.textMeaning.visibility = View.GONE
            val card = PatternCardView()
            card.bind(LayoutLearningPatternBinding.inflate(layoutInflater, binding.containerItem, true))
            card.updateItem(item)
        } else {
            binding.textItem.text = TextFormatter.format(item.src, true)
            binding.textMeaning.text = StringListUtil.format(item.data.getMeaning())
        }
    }

    open fun onClickClose() {
        close()
    }

    fun close() {
        finish()
    }
}
