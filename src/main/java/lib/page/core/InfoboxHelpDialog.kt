package lib.page.core

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import lib.wordbit.R

/**
 * Shows the help text with the id given to setHelpId, from the content data.
 */
class InfoboxHelpDialog : BaseDialog() {
    private var helpId = 0

    fun setHelpId(id: Int): InfoboxHelpDialog {
        helpId = id
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_infobox_help)
        findViewById<TextView>(R.id.text_help).text = TextFormatter.format(ItemRepository.getHelpText(helpId))
        findViewById<Button>(R.id.button_ok).setOnClickListener { dismiss() }
    }
}
