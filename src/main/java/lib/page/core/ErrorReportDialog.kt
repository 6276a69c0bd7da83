/*
 * Shows a dialog where the user ticks error categories for a word item and may add free text, then
 * posts the choices as a form request. onCreate inflates the layout and wires the free-text views.
 * onAttachedToWindow builds the list adapter from the item, binds the buttons and applies the
 * theme, so setItem must run before the dialog is attached. The OK button checks the free text,
 * runs sendReport on an IO coroutine and dismisses at once. sendReport turns the adapter's checked
 * rows into a comma-separated code string and sends it with item and app details, and
 * ReportCallback handles the reply.
 */
package lib.page.core

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import lib.page.core.util.CLog
import lib.page.core.util.ToastUtil2
import lib.wordbit.R
import lib.wordbit.Theme
import lib.wordbit.data.data3.Item3
import lib.wordbit.report.ErrorReportAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ErrorReportDialog : BaseDialog() {
    private var layoutTitle: LinearLayout? = null
    private var listContent: RecyclerView? = null
    private var adapter: ErrorReportAdapter? = null
    private var cancelButton: Button? = null
    private var okButton: Button? = null
    private var inputArea: LinearLayout? = null
    private var inputText: EditText? = null
    private var checkBox: CheckedTextView? = null
    /**
     * This is the item being reported: it supplies the adapter's rows and the item_id, category_id
     * and category_name fields, and it stays null until setItem is called.
     */
    private var item: Item3? = null
    /**
     * When the checkbox is ticked, the free text must be at least this long.
     */
    private val minLength = 2
    /**
     * Caps the text through the LengthFilter and is an exclusive bound in validation, so the
     * accepted lengths run from 2 to 999.
     */
    private val maxLength = 1000

    private fun applyTheme() {
        layoutTitle?.setBackgroundColor(Theme.titleBackgroundColor())
        Theme.applyButtonTheme(cancelButton)
        Theme.applyButtonTheme(okButton)
        Theme.applyInputArea(inputArea, checkBox)
    }

    /**
     * Builds a new adapter on every call, so the list follows the current item; if the list view
     * is null, no adapter is created or set.
     */
    private fun setupAdapter() {
        if (listContent != null) {
            adapter = ErrorReportAdapter(context, item)
        }
        listContent?.adapter = adapter
    }

    private fun refreshList() {
        setupAdapter()
        adapter?.refreshData()
    }

    private fun sendReport() {
        // Rows come from the adapter; without an adapter, only the free text can produce an
        // answer.
        val errors: List<*>? = adapter?.data
        var allAnswers: String? = null
        if (errors != null) {
            var i = 0
            val max = errors.size
            while (i < max) {
                // Each row must be a HashMap with title and checked entries; any other type makes
                // this cast throw.
                val map = errors[i] as HashMap<*, *>
                val title = map.get("title") as String?
                if (map.get("checked") === "1") {
                    var answer: String? = null
                    // The code is the position of the row's title among error_report1 to
                    // error_report12; for example, a checked row titled with error_report5 gives
                    // 5.
                    if (title == context.getString(R.string.error_report1)) answer = "1" else if (title == context.getString(
                            R.string.error_report2
                        )
                    ) answer = "2" else if (title == context.getString(
                            R.string.error_report3
                        )
                    ) answer = "3" else if (title == context.getString(
                            R.string.error_report4
                        )
                    ) answer = "4" else if (title == context.getString(
                            R.string.error_report5
                        )
                    ) answer = "5" else if (title == context.getString(
                            R.string.error_report6
                        )
                    ) answer = "6" else if (title == context.getString(
                            R.string.error_report7
                        )
                    ) answer = "7" else if (title == context.getString(
                            R.string.error_report8
                        )
                    ) answer = "8" else if (title == context.getString(
                            R.string.error_report9
                        )
                    ) answer = "9" else if (title == context.getString(
                            R.string.error_report10
                        )
                    ) answer = "10" else if (title == context.getString(
                            R.string.error_report11
                        )
                    ) answer = "11" else if (title == context.getString(
                            R.string.error_report12
                        )
                    ) answer = "12"
                    // Codes are joined with commas in row order, so rows 2 and 5 checked give 2,5.
                    allAnswers = if (allAnswers != null) "$allAnswers,$answer" else answer
                }
                i++
            }
        }
        // 99번은 기타 입력 - 직접입력
        if (checkBox != null && checkBox!!.isChecked && !TextUtils.isEmpty(inputText?.text.toString())) {
            // Code 99 carries the typed text between {-{ and }-}, and it is added only when the
            // box is ticked and the text is not empty.
            var userInputText = "99" + "{-{" + inputText?.text + "}-}"
            try {
                // Only this part is URL-encoded: abc becomes 99%7B-%7Babc%7D-%7D, so with the
                // codes above the result is 2,5,99%7B-%7Babc%7D-%7D. If encoding throws, the text
                // is dropped and the codes are still sent.
                userInputText = URLEncoder.encode(userInputText, "UTF-8")
                allAnswers = if (allAnswers != null) "$allAnswers,$userInputText" else userInputText
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        CLog.d("Report Start $allAnswers")

        if (allAnswers != null) {
            // 입력이 있을 때만
            val versionName = AppInfo.instance.versionName()
            val app_name = context.resources.getString(R.string.app_name)
            val packagename = context.packageName
            // With a null item, item_id and category_id are sent as the text null and
            // category_name is sent empty; the server's reply goes to ReportCallback.
            FormRequest.post("https://api.reports.example/wordbit/insert_anwer_wrong.php")
                .addField("app_name", app_name)
                .addField("item_id", item?.id.toString())
                .addField("order", if (OrderSettings.instance.isAbcOrder()) "ABC" else "PLANNED")
                .addField("category_id", item?.categoryId().toString())
                .addField("category_name", item?.category?.name ?: "")
                .addField("answer_type", allAnswers)
                .addField("package_name", packagename)
                .addField("version", versionName)
                .addField("api_level", "2")
                .setPriority(RequestPriority.MEDIUM)
                .build()
                .send(ReportCallback())
        }
    }

    /**
     * A call made after attaching takes effect only at the next attach, when setupAdapter rebuilds
     * the adapter.
     */
    fun setItem(item: Item3?) {
        this.item = item
    }

    private fun bindClickListeners() {
        cancelButton?.setOnClickListener { onCancelClick(it) }
        okButton?.setOnClickListener { onOkClick(it) }
    }

    private fun showLengthLimitMessage() {
        ToastUtil2.messageTop(R.string.error_report_write_length_limit, Toast.LENGTH_SHORT)
    }

    /**
     * Toggles the box by hand and shows the text field only while the box is ticked.
     */
    private fun onCheckClick(view: View?) {
        checkBox?.let { cb ->
            cb.isChecked = !cb.isChecked
        }
        inputText?.visibility =
            if (checkBox != null && checkBox!!.isChecked) View.VISIBLE else View.GONE
    }

    private fun onCancelClick(view: View?) {
        dismiss()
    }

    private fun onOkClick(view: View?) {
        val inputTextLen = inputText?.text.toString().length
        // Length is checked only while the box is ticked, because sendReport ignores the text
        // otherwise; for example, a single character shows the limit toast and leaves the dialog
        // open.
        val isValidLen = minLength <= inputTextLen && inputTextLen < maxLength
        if (checkBox != null && checkBox!!.isChecked && !isValidLen) {
            showLengthLimitMessage()
            return
        }
        // A new scope is created on each click, and dismiss runs without waiting, so the outcome
        // is shown only through ReportCallback's toasts.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            sendReport()
        }
        dismiss()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        refreshList()
        bindClickListeners()
        applyTheme()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_error_report)
        // These casts throw if the layout lacks these ids or if the views have other types.
        layoutTitle = findViewById<View>(R.id.layout_title) as LinearLayout
        listContent = findViewById<View>(R.id.list_content) as RecyclerView
        cancelButton = findViewById<View>(R.id.button_cancel) as Button
        okButton = findViewById<View>(R.id.button_ok) as Button
        bindInputViews()
    }

    private fun bindInputViews() {
        inputArea = findViewById<View>(R.id.layout_user_text_input_area) as LinearLayout
        inputText = findViewById<View>(R.id.inputtext_user_text) as EditText
        checkBox = (findViewById<View>(R.id.checktextUserInputReport) as CheckedTextView).apply {
            setOnClickListener { onCheckClick(it) }
        }
        // The filter stops typing past 1000 characters, and the watcher shows the limit toast once
        // the text reaches that cap.
        inputText?.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(
                maxLength
            )
        )
        inputText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (s.toString().length >= maxLength) {
                    showLengthLimitMessage()
                }
            }
        })
    }
}
