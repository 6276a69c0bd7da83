package lib.wordbit.infobox.conju

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lib.wordbit.R

/**
 * One infobox row: its header, its forms, and the more icon shown when the row has help.
 */
class LayoutInfoboxConju(context: Context) : LinearLayout(context) {
    val header_info: TextView
    val text_conju_form: TextView
    val image_more: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_infobox_conju, this, true)
        header_info = findViewById(R.id.header_info)
        text_conju_form = findViewById(R.id.text_conju_form)
        image_more = findViewById(R.id.image_more)
    }
}
