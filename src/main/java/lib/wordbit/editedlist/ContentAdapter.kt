package lib.wordbit.editedlist

import android.app.Activity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.page.core.ItemDataWord
import lib.page.core.ItemRepository
import lib.page.core.LearningDataManager
import lib.page.core.StringListUtil
import lib.wordbit.R
import lib.wordbit.Theme
import lib.wordbit.data.data3.Item3

/**
 * Rows of one of the user's lists (a learning level, favorites or wrong answers), in saved order.
 * In edit mode each row shows a drag handle; a move is saved at once through LearningDataManager.
 */
abstract class ContentAdapter(activity: Activity, private val listType: Int) :
    RecyclerView.Adapter<ContentAdapter.ViewHolder>() {

    /** Called when a row's drag handle is touched in edit mode. */
    fun interface DragListener {
        fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
    }

    private val mActivity: Activity = activity
    private val mList = mutableListOf<Item3>()
    private var mDraggable = false
    private var mDragListener: DragListener? = null

    fun setDragListener(listener: DragListener?) {
        mDragListener = listener
    }

    /** Reloads the list in its saved order; ids with no item in the content are skipped. */
    fun refreshData(isDraggable: Boolean) {
        mDraggable = isDraggable
        mList.clear()
        for (id in LearningDataManager.getItemIds(listType)) {
            val item = ItemRepository.getItem(id) ?: continue
            mList.add(item)
        }
        notifyDataSetChanged()
    }

    /** Moves a row and saves the list's new order. */
    fun moveItem(from: Int, to: Int) {
        val item = mList.removeAt(from)
        mList.add(to, item)
        notifyItemMoved(from, to)
        LearningDataManager.saveOrder(listType, mList.map { it.id })
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mList[position]
        val data = item.data
        // Word items show the word; other items show their plain text.
        holder.text_word.text = if (data is ItemDataWord) data.word else item.content
        holder.text_mean.text = StringListUtil.getNumberingText1ine(data.getMeaning())
        holder.text_word.setTextColor(Theme.primaryTextColor())
        holder.text_mean.setTextColor(Theme.meaningTextColor())
        holder.drag_handle.visibility = if (mDraggable) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.item_content_list, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text_word: TextView = itemView.findViewById<View>(R.id.text_word) as TextView
        var text_mean: TextView = itemView.findViewById<View>(R.id.text_mean) as TextView
        var drag_handle: ImageView = itemView.findViewById<View>(R.id.drag_handle) as ImageView

        init {
            // Touching the handle starts the drag at once; long-press drag is off in the callback.
            drag_handle.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN && mDraggable) {
                    mDragListener?.onStartDrag(this)
                }
                false
            }
        }
    }
}
