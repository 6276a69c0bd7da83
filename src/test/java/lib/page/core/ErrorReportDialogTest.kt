/*
 * Drives the error-report dialog of the content popup end to end against a local stub report
 * server. The tests check what one report carries, when nothing is sent, and which toast follows.
 * Before each test the server is started and the report.server system property is pointed at it,
 * so the dialog's report goes there. The property is cleared afterwards so later tests do not
 * inherit the address. Reports are read back from server.reports, and answer toasts are polled
 * because they arrive asynchronously.
 */
package lib.page.core

import android.app.Dialog
import android.content.Intent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import lib.page.core.stub.ReportServer
import lib.wordbit.R
import lib.wordbit.editedlist.ContentPopupActivity
import lib.wordbit.idle
import lib.wordbit.tap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class ErrorReportDialogTest {
    private val server = ReportServer()

    @Before
    fun startServer() {
        // The base address is built from the port number that start returns.
        System.setProperty("report.server", "http://127.0.0.1:${server.start(0)}")
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("report.server")
    }

    /** Opens the dialog as the user does: the report button on the pattern card of item 3. */
    private fun openDialog(): Dialog {
        val activity = Robolectric.buildActivity(ContentPopupActivity::class.java, Intent().putExtra("item_id", 3)).setup().get()
        tap(activity.findViewById(R.id.button_report_error_pattern))
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.writeText(text: String) {
        tap(findViewById(R.id.checktextUserInputReport))
        findViewById<EditText>(R.id.inputtext_user_text).setText(text)
    }

    /** Runs the main looper until the report's answer shows a toast. */
    private fun awaitToast(): String? {
        // Polls at most 500 rounds with 20 ms sleeps, about 10 s in all, and returns the first
        // toast text seen. Null means no toast appeared in that time.
        repeat(500) {
            idle()
            ShadowToast.getTextOfLatestToast()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun tickedReasonsAndTextAreSentAsOneReport() {
        DisplaySettings.setSortWordKey("alphabet")
        val dialog = openDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.list_content)
        // Rows at adapter positions 1 and 4 are ticked. The expected answer_type lists them as 2
        // and 5, followed by an entry that holds the written text "hi, x" in its form-encoded
        // shape.
        tap(list.findViewHolderForAdapterPosition(1)!!.itemView)
        tap(list.findViewHolderForAdapterPosition(4)!!.itemView)
        dialog.writeText("hi, x")
        tap(dialog.findViewById(R.id.button_ok))

        assertEquals("Thank you. Your report has been sent.", awaitToast())
        val report = server.reports.single()
        assertEquals("2,5,99%7B-%7Bhi%2C+x%7D-%7D", report["answer_type"])
        assertEquals("3", report["item_id"])
        assertEquals("2", report["category_id"])
        assertEquals("Patterns", report["category_name"])
        // ABC is expected because the sort key was set to alphabet at the start of this test.
        assertEquals("ABC", report["order"])
        assertEquals("Word Cards", report["app_name"])
        assertEquals("lib.wordbit", report["package_name"])
        assertEquals("1.0", report["version"])
        assertEquals("2", report["api_level"])
    }

    @Test
    fun tooShortTextOrNothingTickedSendsNothing() {
        val dialog = openDialog()
        dialog.writeText("a")
        tap(dialog.findViewById(R.id.button_ok))
        // One character is below the allowed length, so OK only warns and the dialog stays open.
        assertEquals("Please write between 2 and 999 characters.", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        // A second tap on the free-text checkbox unticks it. With no reason ticked either, OK must
        // send nothing and show no new toast; the 500 ms wait gives a stray send time to arrive,
        // and the count of 1 is the earlier warning.
        tap(dialog.findViewById(R.id.checktextUserInputReport))
        tap(dialog.findViewById(R.id.button_ok))
        Thread.sleep(500)
        idle()
        assertEquals(0, server.reports.size)
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun unreachableServerShowsTheErrorToast() {
        // Binding a ServerSocket to port 0 and closing it yields a port with nothing listening, so
        // the send fails and the error toast is expected.
        System.setProperty("report.server", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}")
        val dialog = openDialog()
        tap(dialog.findViewById<RecyclerView>(R.id.list_content).findViewHolderForAdapterPosition(0)!!.itemView)
        tap(dialog.findViewById(R.id.button_ok))
        assertEquals("The report could not be sent.", awaitToast())
    }
}
