package lib.page.core

import android.widget.Toast
import lib.page.core.util.CLog
import lib.page.core.util.ToastUtil2
import lib.wordbit.R
import org.json.JSONObject

/**
 * a handles a failed report and b a successful one; each logs and shows a short toast.
 */
class ReportCallback : ru1 {
    override fun a(error: e) {
        CLog.d("Report Error, " + error.b())
        ToastUtil2.messageTop(R.string.send_report_error, Toast.LENGTH_SHORT)
    }

    override fun b(response: JSONObject) {
        CLog.d("Report Success")
        ToastUtil2.messageTop(R.string.send_report_ok, Toast.LENGTH_SHORT)
    }
}
