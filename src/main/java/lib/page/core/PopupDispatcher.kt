package lib.page.core

import android.content.Intent
import android.os.Bundle
import lib.wordbit.editedlist.ContentPopupActivity

/**
 * Opens the content popup from anywhere, with the given bundle as the intent's extras.
 */
class PopupDispatcher {

    fun showPopup(bundle: Bundle) {
        val context = AppContext.getContext()
        val intent = Intent(context, ContentPopupActivity::class.java)
        intent.putExtras(bundle)
        // Started from the application context, so it needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    companion object {
        @JvmStatic
        val instance = PopupDispatcher()
    }
}
