/*
 * Walks the main screen's entry points on one activity instance and checks where each tap leads.
 * The dialog buttons must show a dialog of the expected kind. The list buttons must start
 * EditedListActivity carrying their list key. The tutorial button must start TutorialActivity, and
 * search must put the search drawer fragment into its container.
 */
package lib.wordbit

import android.app.Dialog
import androidx.recyclerview.widget.RecyclerView
import lib.page.core.ContentCategory
import lib.page.core.ModeChangeDialog
import lib.page.core.QuizModeDialog
import lib.page.core.SortWordDialog
import lib.page.core.weather.DialogWeatherSettingCore
import lib.wordbit.editedlist.EditedListActivity
import lib.wordbit.search.SearchDrawerFragment
import lib.wordbit.setting.general.ThemeItemAdapter
import lib.wordbit.tutorial.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun eachButtonOpensItsPart() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        fun dialogOf(button: Int): Dialog {
            tap(activity.findViewById(button))
            // Earlier dialogs are not dismissed, so the latest dialog is the one this tap just
            // opened.
            return ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
        }
        assertTrue(dialogOf(R.id.button_display_mode) is ModeChangeDialog)
        assertTrue(dialogOf(R.id.button_quiz_mode) is QuizModeDialog)
        assertTrue(dialogOf(R.id.button_sort_words) is SortWordDialog)
        // The theme dialog is recognised by its list adapter rather than by its class.
        assertTrue(dialogOf(R.id.button_theme).findViewById<RecyclerView>(R.id.list).adapter is ThemeItemAdapter)
        assertTrue(dialogOf(R.id.button_weather) is DialogWeatherSettingCore)

        val lists = mapOf(
            R.id.button_unknown to 1, R.id.button_uncertain to 2, R.id.button_learned to 3,
            R.id.button_favorite to ContentCategory.Type.favorite, R.id.button_wrong to ContentCategory.Type.wrongAnswer,
        )
        for ((button, key) in lists) {
            tap(activity.findViewById(button))
            // nextStartedActivity consumes each started intent, so every loop round reads the
            // intent from its own tap.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(EditedListActivity::class.java.name, intent.component!!.className)
            // The -1 default makes a missing extra fail the comparison.
            assertEquals(key, intent.getIntExtra(EditedListActivity.KEY, -1))
        }
        tap(activity.findViewById(R.id.button_tutorial))
        assertEquals(TutorialActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        tap(activity.findViewById(R.id.button_search))
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.search_container) is SearchDrawerFragment)
    }
}
