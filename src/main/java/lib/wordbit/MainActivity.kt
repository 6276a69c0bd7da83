/*
 * Shows the start screen and wires each button to its dialog or screen. Five buttons open
 * EditedListActivity for a list id: 1 to 3 for the learning levels, and ContentCategory.Type's 100
 * and 101 for favorites and wrong answers. The sort and theme dialogs save the user's choice
 * through DisplaySettings.
 */
package lib.wordbit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import lib.page.core.BaseActivity2
import lib.page.core.BaseDialog
import lib.page.core.ContentCategory
import lib.page.core.DisplaySettings
import lib.page.core.ModeChangeDialog
import lib.page.core.PrefsHelper
import lib.page.core.QuizModeDialog
import lib.page.core.SortWordDialog
import lib.page.core.weather.DialogWeatherSettingCore
import lib.wordbit.editedlist.EditedListActivity
import lib.wordbit.search.SearchDrawerFragment
import lib.wordbit.setting.SettingsConstants
import lib.wordbit.setting.general.ThemeItemAdapter
import lib.wordbit.tutorial.TutorialActivity

/**
 * The start screen: one button for each part of the app.
 */
class MainActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Runs after setContentView, since it looks up text_quiz_mode.
        resetQuizMode()
        onClick(R.id.button_display_mode) { ModeChangeDialog(this).show() }
        onClick(R.id.button_quiz_mode) { QuizModeDialog(this).show() }
        onClick(R.id.button_sort_words) { showSortWordDialog() }
        onClick(R.id.button_theme) { showThemeDialog() }
        onClick(R.id.button_weather) { DialogWeatherSettingCore(this).show() }
        onClick(R.id.button_unknown) { openList(1) }
        onClick(R.id.button_uncertain) { openList(2) }
        onClick(R.id.button_learned) { openList(3) }
        onClick(R.id.button_favorite) { openList(ContentCategory.Type.favorite) }
        onClick(R.id.button_wrong) { openList(ContentCategory.Type.wrongAnswer) }
        onClick(R.id.button_tutorial) { startActivity(Intent(this, TutorialActivity::class.java)) }
        onClick(R.id.button_search) {
            // commitNow swaps in a fresh fragment right away, so each click replaces the one
            // shown.
            supportFragmentManager.beginTransaction().replace(R.id.search_container, SearchDrawerFragment()).commitNow()
        }
    }

    /**
     * Each id must name a TextView or a subclass such as Button.
     */
    private fun onClick(id: Int, action: () -> Unit) {
        findViewById<TextView>(id).setOnClickListener { action() }
    }

    /** Shows the saved quiz mode. */
    fun resetQuizMode() {
        // Falls back to MODE_QUIZ_MULTIPLE when nothing was saved.
        val mode = PrefsHelper.getString(SettingsConstants.MODE_QUIZ, SettingsConstants.MODE_QUIZ_MULTIPLE)
        findViewById<TextView>(R.id.text_quiz_mode).text = getString(R.string.quiz_mode_line, mode)
    }

    private fun openList(key: Int) {
        // The list id travels as the EditedListActivity.KEY extra.
        startActivity(Intent(this, EditedListActivity::class.java).putExtra(EditedListActivity.KEY, key))
    }

    private fun showSortWordDialog() {
        val dialog = SortWordDialog()
        dialog.setSelectionListener(object : SortWordDialog.SortSelectionListener {
            // A null key leaves the sort order as it was; label is not used.
            override fun onSelected(key: String?, label: String?) {
                key?.let { DisplaySettings.setSortWordKey(it) }
            }
        })
        dialog.show()
    }

    private fun showThemeDialog() {
        // Built from this activity rather than BaseDialog's no-argument constructor, so it does
        // not depend on ActivityTracker.
        val dialog = BaseDialog(this)
        dialog.setContentView(R.layout.dialog_setting)
        dialog.findViewById<TextView>(R.id.text_title).setText(R.string.title_theme)
        dialog.findViewById<View>(R.id.layout_title).setBackgroundColor(Theme.titleBackgroundColor())
        val adapter = ThemeItemAdapter(this)
        val list = dialog.findViewById<RecyclerView>(R.id.list)
        list.adapter = adapter
        // The value refreshData returns is used as the position to scroll to.
        list.scrollToPosition(adapter.refreshData())
        dialog.findViewById<TextView>(R.id.button_cancel).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.button_done).setOnClickListener {
            // The theme is saved only on Done; Cancel, back or a null selectedKey leave it
            // unchanged.
            adapter.selectedKey?.let { DisplaySettings.setThemeKey(it) }
            dialog.dismiss()
        }
        dialog.show()
    }
}
