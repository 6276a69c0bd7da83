/*
 * Popup opened from a review notification, reusing the binding and close handling of
 * ContentPopupActivity. On create it reads the noti_type and noti_origin extras, logs a noti_from_
 * event, broadcasts ACTION_NOTIFY_OPEN, and sets the close label and title for the review type.
 * getTypeString maps the type to the suffix shared by both event names, and onClickClose closes
 * the popup and logs the matching noti_done_ event.
 */
package lib.wordbit.editedlist

import android.content.Intent
import android.os.Bundle
import lib.page.core.BroadcastActions
import lib.page.core.ReviewType
import lib.page.core.util.EventLogger
import lib.wordbit.R

class ReviewPopupActivity : ContentPopupActivity() {

    /**
     * Runs at construction, so the action is set before the superclass onCreate.
     */
    init {
        setAction("noti_popup")
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val type = intent.getIntExtra("noti_type", -1)
        val typeString = getTypeString(type)
        // With noti_origin true the suffix is unknown_uncertain; otherwise ReviewType.week, for
        // example, gives noti_from_week, and an unmatched type gives noti_from_ with an empty
        // suffix.
        val postfix = if (intent.getBooleanExtra("noti_origin", false)) "unknown_uncertain" else typeString
        EventLogger.sendEventLog("noti_from_$postfix")

        sendBroadcast(Intent(BroadcastActions.ACTION_NOTIFY_OPEN))

        // Any type other than the -1 default switches the close label, even one that matches no
        // title branch.
        if (type != -1)
            binding.buttonClose.text = getString(R.string.txt_review_continue)

        if (type == ReviewType.today) {
            binding.title.text = getString(R.string.review_today_history)
        } else if (type == ReviewType.yesterday) {
            binding.title.text = getString(R.string.review_yesterday_history)
        } else if (type == ReviewType.week) {
            binding.title.text = getString(R.string.review_week_history)
        } else if (type == ReviewType.month) {
            binding.title.text = getString(R.string.review_month_history)
        } else if (type == ReviewType.myList) {
            binding.title.text = getString(R.string.review_study_history)
        } else if (type == ReviewType.interval) {
            binding.title.text = getString(R.string.review_interval)
        }

        // Set after the type branches, so noti_origin overrides any title chosen above.
        if (intent.getBooleanExtra("noti_origin", false))
            binding.title.text = getString(R.string.dialog_category_toplevel_unknown_uncertain_title)
    }

    fun getTypeString(type: Int): String {
        return if (type == ReviewType.today) {
            "today"
        } else if (type == ReviewType.yesterday) {
            "yesterday"
        } else if (type == ReviewType.week) {
            "week"
        } else if (type == ReviewType.month) {
            "month"
        } else if (type == ReviewType.myList) {
            "mylist"
        } else if (type == ReviewType.interval) {
            "interval"
        } else {
            ""
        }
    }

    override fun onClickClose() {
        super.close()

        // The extras are read again rather than stored, giving the same suffix rule as the
        // noti_from_ event.
        val type = intent.getIntExtra("noti_type", -1)
        val typeString = getTypeString(type)
        val postfix = if (intent.getBooleanExtra("noti_origin", false)) "unknown_uncertain" else typeString
        EventLogger.sendEventLog( "noti_done_$postfix")
    }
}
