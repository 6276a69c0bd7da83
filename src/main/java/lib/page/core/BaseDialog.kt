package lib.page.core

import android.app.Dialog
import android.content.Context
import lib.page.core.util.EventLogger

/**
 * Base of the app's dialogs. Without a context it opens over the activity now in front.
 */
open class BaseDialog(context: Context) : Dialog(context) {
    constructor() : this(ActivityTracker.currentActivity()!!)

    /**
     * Logs the event and closes the dialog.
     */
    fun trackEvent(name: String) {
        EventLogger.sendEventLog(name)
        dismiss()
    }
}
