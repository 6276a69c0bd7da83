package lib.wordbit.report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import lib.wordbit.R
import lib.wordbit.Theme
import lib.wordbit.data.data3.Item3

/**
 * Lists the error reasons error_report1..error_report12 as tickable rows for the item being
 * reported. Each row of data is a map with "title" and "checked" ("1" when ticked, else "0").
 * ErrorReportDialog compares "checked" by reference with the literal "1", so only the literals
 * "1" and "0" are stored. The rows are the same for every item.
 */
class ErrorReportAdapter(context: Context, item: Item3?) : RecyclerView.Adapter<ErrorReportAdapter.ViewHolder>() {

    private val mContext: Context = context
    val data = ArrayList<HashMap<String, String>>()

    private val titleIds = intArrayOf(
        R.string.error_report1, R.string.error_report2, R.string.error_report3, R.string.error_report4,
        R.string.error_report5, R.string.error_report6, R.string.error_report7, R.string.error_report8,
        R.string.error_report9, R.string.error_report10, R.string.error_report11, R.string.error_report12
    )

    /** Rebuilds the rows, all unticked. */
    fun refreshData() {
        data.clear()
        for (id in titleIds) {
            val row = HashMap<String, String>()
            row["title"] = mContext.getString(id)
            row["checked"] = "0"
            data.add(row)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.applyTheme()
        val row = data[position]
        holder.text_content.text = row["title"]
        holder.text_content.isChecked = row["checked"] == "1"
        holder.layout_item.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                val clicked = data[pos]
                clicked["checked"] = if (clicked["checked"] == "1") "0" else "1"
                notifyItemChanged(pos)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_error_report, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var layout_item: LinearLayout = itemView.findViewById<View>(R.id.layout_item) as LinearLayout
        internal var text_content: CheckedTextView = itemView.findViewById<View>(R.id.text_content) as CheckedTextView

        internal fun applyTheme() {
            Theme.styleOptionRow(layout_item, text_content)
        }
    }
}
