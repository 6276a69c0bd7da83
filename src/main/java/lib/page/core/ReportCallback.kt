package lib.page.core

import android.widget.Toast
import lib.page.core.util.CLog
import lib.page.core.util.ToastUtil2
import lib.wordbit.R
import org.json.JSONObject

/**
 * onError handles a failed report and onResponse a successful one; each logs and shows a short toast.
 */
class ReportCallback : JsonResponseListener {
    override fun onError(error: RequestError) {
        CLog.d("Report Error, " + error.text)
        ToastUtil2.messageTop(R.string.send_report_error, Toast.LENGTH_SHORT)
    }

    override fun onResponse(response: JSONObject) {
        CLog.d("Report Success")
        ToastUtil2.messageTop(R.string.send_report_ok, Toast.LENGTH_SHORT)
    }
}
