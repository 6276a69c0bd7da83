/*
 * Typed view references for the edited-list screen: a header, the content RecyclerView, an
 * empty-list placeholder and a row of buttons. inflate builds the layout without a parent and
 * passes it to bind, which resolves every child by id. The placeholder gets its own
 * ItemNoItemBinding, so its view must be a TextView.
 */
package lib.wordbit.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.wordbit.R

/** View binding for R.layout.activity_edited_list, written by hand in the generated shape. */
class ActivityEditedListBinding private constructor(
    val root: LinearLayout,
    val bgEditedContentList: LinearLayout,
    val header: LinearLayout,
    val iconHeader: ImageView,
    val titleHeader: TextView,
    val listContent: RecyclerView,
    val itemNoItem: ItemNoItemBinding,
    val layoutButtons: LinearLayout,
    val buttonDeleteAll: Button,
    val buttonEdit: Button,
    val buttonCancel: Button,
    val buttonOk: Button
) {
    companion object {
        /**
         * Inflated detached, so the caller must attach the root, for example with setContentView.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityEditedListBinding =
            bind(inflater.inflate(R.layout.activity_edited_list, null, false))

        /**
         * bgEditedContentList is the root itself, so both fields refer to the same LinearLayout.
         * The view with id item_no_item is cast to TextView inside ItemNoItemBinding.bind, so a
         * different view type there fails with ClassCastException.
         */
        @JvmStatic
        fun bind(root: View): ActivityEditedListBinding = ActivityEditedListBinding(
            root as LinearLayout,
            root,
            root.findViewById(R.id.header),
            root.findViewById(R.id.icon_header),
            root.findViewById(R.id.title_header),
            root.findViewById(R.id.list_content),
            ItemNoItemBinding.bind(root.findViewById(R.id.item_no_item)),
            root.findViewById(R.id.layout_buttons),
            root.findViewById(R.id.button_delete_all),
            root.findViewById(R.id.button_edit),
            root.findViewById(R.id.button_cancel),
            root.findViewById(R.id.button_ok)
        )
    }
}
