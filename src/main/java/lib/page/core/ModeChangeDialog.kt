/*
 * Dialog that lets the user pick one of four study modes from radio rows and save the choice.
 * onCreate inflates the layout and finds every view, with the dividers found through bindViews.
 * onAttachedToWindow then loads the saved mode, wires the click listeners and applies the theme,
 * so the views must already be found. Tapping a row only changes the in-memory mode and the
 * checked radio. OK writes the mode's string to DisplaySettings and posts a ModeChangedEvent on
 * the default EventBus, while Cancel saves nothing. Both buttons report "select_mode" through
 * trackEvent.
 */
package lib.page.core

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import lib.wordbit.R
import lib.wordbit.Theme
import org.greenrobot.eventbus.EventBus

class ModeChangeDialog(var activity: BaseActivity2) : BaseDialog(activity) {
    lateinit var layoutTitle: LinearLayout
    lateinit var layoutContent: LinearLayout
    lateinit var layoutStudy: LinearLayout
    lateinit var layoutCover: LinearLayout
    lateinit var layoutQuiz: LinearLayout
    lateinit var layoutRandom: LinearLayout

    lateinit var radioStudy: RadioButton
    lateinit var radioCover: RadioButton
    lateinit var radioQuiz: RadioButton
    lateinit var radioRandom: RadioButton

    lateinit var textStudy: TextView
    lateinit var textCover: TextView
    lateinit var textQuiz: TextView
    lateinit var textRandom: TextView

    lateinit var buttonCancel: Button
    lateinit var buttonOk: Button

    lateinit var dividerCover: View
    lateinit var dividerQuiz: View
    lateinit var dividerRandom: View
    lateinit var dividerButton: View

    /**
     * NON stands for no recognized mode. modeToString turns it into an empty string, and setMode
     * leaves every radio unchecked for it.
     */
    enum class ModeType {
        STUDY,
        COVER,
        QUIZ,
        RAMDOM,
        NON
    }
    @JvmField
    var mode : ModeType = ModeType.NON

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_mode_change)
        layoutTitle = findViewById<LinearLayout>(R.id.layout_title)
        layoutContent = findViewById<LinearLayout>(R.id.layout_content)
        layoutStudy = findViewById<LinearLayout>(R.id.layout_study)
        layoutCover = findViewById<LinearLayout>(R.id.layout_cover)
        layoutQuiz = findViewById<LinearLayout>(R.id.layout_quiz)
        layoutRandom = findViewById<LinearLayout>(R.id.layout_random)

        radioStudy = findViewById<RadioButton>(R.id.radio_study)
        radioCover = findViewById<RadioButton>(R.id.radio_cover)
        radioQuiz = findViewById<RadioButton>(R.id.radio_quiz)
        radioRandom = findViewById<RadioButton>(R.id.radio_random)

        textStudy = findViewById<TextView>(R.id.text_study)
        textCover = findViewById<TextView>(R.id.text_cover)
        textQuiz = findViewById<TextView>(R.id.text_quiz)
        textRandom = findViewById<TextView>(R.id.text_random)

        buttonCancel = findViewById<Button>(R.id.button_cancel)
        buttonOk = findViewById<Button>(R.id.button_ok)

        // bindViews finds the dividers here, so they exist before applyTheme colors them on
        // attach.
        bindViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so showing the dialog again resets the selection to the saved mode
        // and drops taps that were never confirmed.
        initMode()
        bindClickListeners()
        applyTheme()
    }

    fun bindClickListeners() {
        layoutStudy.setOnClickListener { onStudyClick(it) }
        layoutCover.setOnClickListener { onCoverClick(it) }
        layoutQuiz.setOnClickListener { onQuizClick(it) }
        layoutRandom.setOnClickListener { onRandomClick(it) }
        buttonCancel.setOnClickListener { onCancelClick(it) }
        buttonOk.setOnClickListener { onOkClick(it) }
    }

    /**
     * Row taps only update the selection. Nothing is persisted until OK.
     */
    private fun onStudyClick(view: View) {
        setMode(ModeType.STUDY)
    }

    private fun onCoverClick(view: View) {
        setMode(ModeType.COVER)
    }

    private fun onQuizClick(view: View) {
        setMode(ModeType.QUIZ)
    }

    private fun onRandomClick(view: View) {
        setMode(ModeType.RAMDOM)
    }

    private fun onCancelClick(view: View) {
        trackEvent("select_mode")
    }

    /**
     * Selecting the quiz row and then OK saves "quiz", which parseMode turns back into QUIZ on the
     * next attach.
     */
    private fun onOkClick(view: View) {
        val modeName :String = modeToString(mode)
        DisplaySettings.saveMode(modeName)
        // Posting after the save lets subscribers read the new mode from DisplaySettings.
        EventBus.getDefault().post(ModeChangedEvent())
        trackEvent("select_mode")
    }

    /**
     * Gives every option row and radio the same theme styling. It needs all views, including the
     * dividers, to be found first.
     */
    fun applyTheme() {
        layoutTitle.setBackgroundColor(Theme.titleBackgroundColor())
        layoutContent.setBackgroundColor(Theme.contentBackgroundColor())
        Theme.styleOptionRow(layoutStudy, textStudy)
        Theme.styleOptionRow(layoutCover, textCover)
        Theme.styleOptionRow(layoutQuiz, textQuiz)
        Theme.styleOptionRow(layoutRandom, textRandom)
        radioStudy.setButtonDrawable(Theme.radioButtonDrawable())
        radioCover.setButtonDrawable(Theme.radioButtonDrawable())
        radioQuiz.setButtonDrawable(Theme.radioButtonDrawable())
        radioRandom.setButtonDrawable(Theme.radioButtonDrawable())
        Theme.applyButtonTheme(buttonCancel)
        Theme.applyButtonTheme(buttonOk)
        applyDividerColors()
    }

    fun applyDividerColors() {
        dividerCover.setBackgroundColor(Theme.dividerColor())
        dividerQuiz.setBackgroundColor(Theme.dividerColor())
        dividerRandom.setBackgroundColor(Theme.dividerColor())
        dividerButton.setBackgroundColor(Theme.buttonDividerColor())
    }

    /**
     * Uses exact, case-sensitive matching against the four saved strings. Any other value, such as
     * "Quiz" or "", yields NON.
     */
    fun parseMode(mode: String) : ModeType {
        var mt : ModeType = ModeType.NON
        if (mode.contentEquals("study")) {
            mt = ModeType.STUDY
        } else if (mode.contentEquals("cover")) {
            mt = ModeType.COVER
        } else if (mode.contentEquals("quiz")) {
            mt = ModeType.QUIZ
        } else if (mode.contentEquals("random")) {
            mt = ModeType.RAMDOM
        }
        return mt
    }

    /**
     * Inverse of parseMode for the four real modes. NON gives "", and parseMode maps that back to
     * NON, so the round trip holds for every value.
     */
    fun modeToString(mode: ModeType): String  {
        var moduleString : String = ""
        if (mode == ModeType.STUDY) {
            moduleString = "study"
        } else if (mode == ModeType.COVER) {
            moduleString = "cover"
        } else if (mode == ModeType.QUIZ) {
            moduleString = "quiz"
        } else if (mode == ModeType.RAMDOM) {
            moduleString = "random"
        }
        return moduleString
    }

    fun bindViews() {
        dividerCover = findViewById<View>(R.id.divider_cover)
        dividerQuiz = findViewById<View>(R.id.divider_quiz)
        dividerRandom = findViewById<View>(R.id.divider_random)
        dividerButton = findViewById<View>(R.id.divider_button)
    }

    /**
     * Selects the saved mode, then calls the host activity's preloadAd with the same "select_mode"
     * key the buttons report.
     */
    fun initMode() {
        this.setMode(parseMode(DisplaySettings.loadMode()))
        activity.preloadAd("select_mode")
    }

    /**
     * Clears all four radios before checking at most one. A known mode ends with exactly one radio
     * checked, and NON ends with none.
     */
    fun setMode(mode: ModeType) {
        this.mode = mode
        radioStudy.isChecked = false
        radioCover.isChecked = false
        radioQuiz.isChecked = false
        radioRandom.isChecked = false

        if (mode == ModeType.STUDY) {
            radioStudy.isChecked = true
        } else if (mode == ModeType.COVER) {
            radioCover.isChecked = true
        } else if (mode == ModeType.QUIZ) {
            radioQuiz.isChecked = true
        } else if (mode == ModeType.RAMDOM) {
            radioRandom.isChecked = true
        }
    }

}
