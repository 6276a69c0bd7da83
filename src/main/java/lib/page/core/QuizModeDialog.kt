/*
 * Lets the user choose one quiz mode out of multiple choice, blank and random. It saves the choice
 * under SettingsConstants.MODE_QUIZ and then asks MainActivity to reset its quiz mode. onCreate
 * finds all views; onAttachedToWindow then loads the saved mode, wires the clicks and applies
 * Theme colours, which requires the lateinit views to exist already. Row clicks change only the
 * in-memory mode and the radio buttons; only OK writes the preference, and Cancel dismisses
 * without saving. modeToString and parseMode translate between QuizMode and the SettingsConstants
 * strings.
 */
package lib.page.core

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import lib.wordbit.MainActivity
import lib.wordbit.R
import lib.wordbit.Theme
import lib.wordbit.setting.SettingsConstants

class QuizModeDialog(activity: BaseActivity2) : BaseDialog(activity) {
    /**
     * Kept so that onOkClick can call resetQuizMode on it as a MainActivity.
     */
    var activity: BaseActivity2 = activity
    /**
     * NON until loadSavedMode runs, and still NON afterwards if the stored string matches none of
     * the known modes.
     */
    private var mode: QuizMode = QuizMode.NON
    lateinit var layoutTitle: LinearLayout
    lateinit var layoutContent: LinearLayout
    lateinit var layoutMultiple: LinearLayout
    lateinit var layoutBlank: LinearLayout
    lateinit var layoutRandom: LinearLayout
    lateinit var radioMultiple: RadioButton
    lateinit var radioBlank: RadioButton
    lateinit var radioRandom: RadioButton
    lateinit var textMultiple: TextView
    lateinit var textBlank: TextView
    lateinit var textRandom: TextView
    lateinit var buttonCancel: Button
    lateinit var buttonOk: Button
    lateinit var dividerBlank: View
    lateinit var dividerRandom: View
    lateinit var dividerButton: View

    enum class QuizMode {
        /**
         * NON means no selection: it checks no radio button and turns into an empty string in
         * modeToString.
         */
        MULTIPLE, BLANK, RAMDOM, NON
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_quiz_mode_change)
        layoutTitle = findViewById(R.id.layout_title)
        layoutContent = findViewById(R.id.layout_content)
        layoutMultiple = findViewById(R.id.layout_multiple)
        layoutBlank = findViewById(R.id.layout_blank)
        layoutRandom = findViewById(R.id.layout_random)
        radioMultiple = findViewById(R.id.radio_multiple)
        radioBlank = findViewById(R.id.radio_blank)
        radioRandom = findViewById(R.id.radio_random)
        textMultiple = findViewById(R.id.text_multiple)
        textBlank = findViewById(R.id.text_blank)
        textRandom = findViewById(R.id.text_random)
        buttonCancel = findViewById(R.id.button_cancel)
        buttonOk = findViewById(R.id.button_ok)
        findDividers()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so reopening the dialog drops an unsaved choice and shows the
        // stored mode again.
        loadSavedMode()
        bindClickListeners()
        applyTheme()
    }

    private fun bindClickListeners() {
        layoutMultiple.setOnClickListener { onMultipleClick(it) }
        layoutBlank.setOnClickListener { onBlankClick(it) }
        layoutRandom.setOnClickListener { onRandomClick(it) }
        buttonCancel.setOnClickListener { onCancelClick(it) }
        buttonOk.setOnClickListener { onOkClick(it) }
    }

    private fun loadSavedMode() {
        // With no stored value the default is MODE_QUIZ_MULTIPLE, so the multiple-choice row
        // starts checked.
        val quizMode =
            PrefsHelper.getString(SettingsConstants.MODE_QUIZ, SettingsConstants.MODE_QUIZ_MULTIPLE)
        val mode: QuizMode = parseMode(quizMode)
        setMode(mode)
    }

    private fun setMode(mode: QuizMode) {
        this.mode = mode
        // The radios are handled by hand: all three are cleared, then at most one is checked, and
        // NON leaves all three unchecked.
        radioMultiple.isChecked = false
        radioBlank.isChecked = false
        radioRandom.isChecked = false
        if (mode == QuizMode.MULTIPLE) {
            radioMultiple.isChecked = true
        } else if (mode == QuizMode.BLANK) {
            radioBlank.isChecked = true
        } else if (mode == QuizMode.RAMDOM) {
            radioRandom.isChecked = true
        }
    }

    fun onMultipleClick(view: View) {
        setMode(QuizMode.MULTIPLE)
    }

    fun onBlankClick(view: View) {
        setMode(QuizMode.BLANK)
    }

    fun onRandomClick(view: View) {
        setMode(QuizMode.RAMDOM)
    }

    fun onCancelClick(view: View) {
        dismiss()
    }

    fun onOkClick(view: View) {
        // For example, with BLANK selected this yields MODE_QUIZ_BLANK, which is written before
        // the activity is asked to reset.
        val quizMode = modeToString(mode)
        PrefsHelper.putString(SettingsConstants.MODE_QUIZ, quizMode)
        (activity as MainActivity).resetQuizMode()
        dismiss()
    }

    private fun findDividers() {
        dividerBlank = findViewById(R.id.divider_blank)
        dividerRandom = findViewById(R.id.divider_random)
        dividerButton = findViewById(R.id.divider_button)
    }

    private fun applyTheme() {
        layoutTitle.setBackgroundColor(Theme.titleBackgroundColor())
        layoutContent.setBackgroundColor(Theme.contentBackgroundColor())
        Theme.styleOptionRow(layoutMultiple, textMultiple)
        Theme.styleOptionRow(layoutBlank, textBlank)
        Theme.styleOptionRow(layoutRandom, textRandom)
        radioMultiple.setButtonDrawable(Theme.radioButtonDrawable())
        radioBlank.setButtonDrawable(Theme.radioButtonDrawable())
        radioRandom.setButtonDrawable(Theme.radioButtonDrawable())
        Theme.applyButtonTheme(buttonCancel)
        Theme.applyButtonTheme(buttonOk)
        applyDividerTheme()
    }

    private fun applyDividerTheme() {
        dividerBlank.setBackgroundColor(Theme.dividerColor())
        dividerRandom.setBackgroundColor(Theme.dividerColor())
        dividerButton.setBackgroundColor(Theme.buttonDividerColor())
    }

    private fun dismissSuper() {
        super.dismiss()
    }

    override fun dismiss() {
        // Both Cancel and OK close the dialog here; this only forwards to the base dismiss through
        // dismissSuper.
        dismissSuper()
    }

    fun modeToString(mode: QuizMode?): String {
        // Stays empty for NON or null, so if an unrecognized saved value left the mode at NON, OK
        // stores an empty string.
        var modeString: String = ""
        if (mode == QuizMode.MULTIPLE) {
            modeString = SettingsConstants.MODE_QUIZ_MULTIPLE
        } else if (mode == QuizMode.BLANK) {
            modeString = SettingsConstants.MODE_QUIZ_BLANK
        } else if (mode == QuizMode.RAMDOM) {
            modeString = SettingsConstants.MOD_QUIZ_RANDOM
        }
        return modeString
    }

    private fun parseMode(modeString: String): QuizMode {
        var mode: QuizMode = QuizMode.NON
        // contentEquals needs an exact, case-sensitive match, so any other stored text falls
        // through to NON.
        if (modeString.contentEquals(SettingsConstants.MODE_QUIZ_MULTIPLE)) {
            mode = QuizMode.MULTIPLE
        } else if (modeString.contentEquals(SettingsConstants.MODE_QUIZ_BLANK)) {
            mode = QuizMode.BLANK
        } else if (modeString.contentEquals(SettingsConstants.MOD_QUIZ_RANDOM)) {
            mode = QuizMode.RAMDOM
        }
        return mode
    }
}
