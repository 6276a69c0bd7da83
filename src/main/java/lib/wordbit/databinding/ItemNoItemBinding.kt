package lib.wordbit.databinding

import android.view.View
import android.widget.TextView
import lib.wordbit.R

/** View binding for R.layout.item_no_item (the empty-list placeholder), written by hand. */
class ItemNoItemBinding private constructor(val root: TextView) {
    companion object {
        @JvmStatic
        fun bind(root: View): ItemNoItemBinding = ItemNoItemBinding(root as TextView)
    }
}
