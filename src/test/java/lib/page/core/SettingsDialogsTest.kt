/*
 * Exercises the settings dialogs reached from the main screen, checking that choices are stored
 * only on confirmation and what the stored values look like. Dialogs are opened by tapping their
 * button on one MainActivity per test, built lazily, and are fetched through ShadowDialog. An
 * Events subscriber is registered on the default EventBus before each test and removed after it,
 * so counts of mode and temperature-unit events can be asserted. Stored values are read back
 * through PrefsHelper and DisplaySettings.
 */
package lib.page.core

import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import lib.page.core.weather.DialogWeatherSettingCore
import lib.page.core.weather.DialogWeatherSettingCore.Companion.WEATHER_DELIVERY_ARRIVE_TIME
import lib.page.core.weather.DialogWeatherSettingCore.Companion.WEATHER_DELIVERY_ENABLED
import lib.page.core.weather.TempTypeChangeEvent
import lib.wordbit.MainActivity
import lib.wordbit.R
import lib.wordbit.setting.SettingsConstants
import lib.wordbit.idle
import lib.wordbit.tap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class SettingsDialogsTest {
    /**
     * Subscriber that collects every ModeChangedEvent and TempTypeChangeEvent posted while
     * registered, in arrival order.
     */
    class Events {
        val got = mutableListOf<Any>()
        @Subscribe fun on(e: ModeChangedEvent) { got += e }
        @Subscribe fun on(e: TempTypeChangeEvent) { got += e }
    }

    private val events = Events()
    private lateinit var main: MainActivity

    @Before fun register() = EventBus.getDefault().register(events)

    /**
     * The default bus is process-wide, so a subscriber left registered would keep collecting
     * events from later tests.
     */
    @After fun unregister() = EventBus.getDefault().unregister(events)

    /** Opens a dialog as the main screen does: a tap on its button. */
    private fun open(button: Int): Dialog {
        // The activity is built on first use and reused, so every dialog opened within one test
        // comes from the same main screen.
        if (!::main.isInitialized) main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(button))
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.radio(id: Int) = findViewById<RadioButton>(id).isChecked

    /**
     * Finds a list row by adapter position. The !! fails the test when that position has no
     * laid-out view holder.
     */
    private fun Dialog.row(i: Int): View = findViewById<RecyclerView>(R.id.list).findViewHolderForAdapterPosition(i)!!.itemView

    private fun View.checked() = findViewById<RadioButton>(R.id.radio).isChecked

    @Test
    fun displayModeSavedOnOkOnly() {
        DisplaySettings.saveMode("cover")
        var dialog = open(R.id.button_display_mode)
        assertTrue(dialog.radio(R.id.radio_cover))
        tap(dialog.findViewById(R.id.layout_quiz))
        assertTrue(dialog.radio(R.id.radio_quiz) && !dialog.radio(R.id.radio_cover))
        // Only OK stores the mode and posts the event. The count of 1 also shows that tapping a
        // row posted nothing.
        tap(dialog.findViewById(R.id.button_ok))
        assertEquals("quiz", DisplaySettings.loadMode())
        assertEquals(1, events.got.size)
        assertFalse(dialog.isShowing)

        dialog = open(R.id.button_display_mode)
        tap(dialog.findViewById(R.id.layout_study))
        // Cancel closes the dialog without storing the study choice, so quiz remains.
        tap(dialog.findViewById(R.id.button_cancel))
        assertEquals("quiz", DisplaySettings.loadMode())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun displayModeWithNothingSavedChecksNoneAndOkSavesEmpty() {
        val dialog = open(R.id.button_display_mode)
        val radios = listOf(R.id.radio_study, R.id.radio_cover, R.id.radio_quiz, R.id.radio_random)
        // With no stored mode, no radio is checked, and OK then stores an empty string.
        assertTrue(radios.none { dialog.radio(it) })
        tap(dialog.findViewById(R.id.button_ok))
        assertEquals("", DisplaySettings.loadMode())
    }

    @Test
    fun quizModeSavedOnOkAndShownOnMainScreen() {
        var dialog = open(R.id.button_quiz_mode)
        assertTrue(dialog.radio(R.id.radio_multiple))
        tap(dialog.findViewById(R.id.layout_blank))
        tap(dialog.findViewById(R.id.button_ok))
        assertEquals("blank", PrefsHelper.getString(SettingsConstants.MODE_QUIZ, ""))
        // After OK, the main screen's quiz line is redrawn through the quiz_mode_line format with
        // the new value.
        assertEquals(main.getString(R.string.quiz_mode_line, "blank"), main.findViewById<TextView>(R.id.text_quiz_mode).text)
        assertFalse(dialog.isShowing)

        dialog = open(R.id.button_quiz_mode)
        tap(dialog.findViewById(R.id.layout_random))
        tap(dialog.findViewById(R.id.button_cancel))
        assertEquals("blank", PrefsHelper.getString(SettingsConstants.MODE_QUIZ, ""))
    }

    @Test
    fun sortWordsDoneHandsKeyAndTitleCancelNothing() {
        DisplaySettings.setSortWordKey("alphabet")
        var dialog = open(R.id.button_sort_words)
        // Row 2 holds the stored alphabet key and starts checked. Tapping row 0 moves the check
        // and bolds that row's label.
        assertTrue(dialog.row(2).checked())
        tap(dialog.row(0).findViewById(R.id.layout_item))
        assertTrue(dialog.row(0).checked() && !dialog.row(2).checked())
        assertTrue(dialog.row(0).findViewById<TextView>(R.id.text_content).paintFlags and Paint.FAKE_BOLD_TEXT_FLAG != 0)
        tap(dialog.findViewById(R.id.button_done))
        assertEquals("random", DisplaySettings.sortWordKey())
        assertFalse(dialog.isShowing)

        // A listener on a fresh dialog receives nothing on cancel. On done it receives the key and
        // its label, which for row 1 are planned and "Planned order".
        val got = mutableListOf<String?>()
        val listener = object : SortWordDialog.SortSelectionListener {
            override fun onSelected(key: String?, label: String?) { got += listOf(key, label) }
        }
        dialog = open(R.id.button_sort_words)
        assertTrue(dialog.row(0).checked())
        (dialog as SortWordDialog).setSelectionListener(listener)
        tap(dialog.findViewById(R.id.button_cancel))
        assertEquals(listOf<String?>(), got)
        dialog = open(R.id.button_sort_words)
        (dialog as SortWordDialog).setSelectionListener(listener)
        tap(dialog.row(1).findViewById(R.id.layout_item))
        tap(dialog.findViewById(R.id.button_done))
        assertEquals(listOf("planned", "Planned order"), got)
    }

    @Test
    fun colourThemeOkColoursTheNextTitle() {
        DisplaySettings.setThemeKey("theme11")
        var dialog = open(R.id.button_theme)
        // Row 12 holds theme11. The list is then scrolled to the top and idled so rows 0 to 2 are
        // laid out before being read.
        assertTrue(dialog.row(12).checked())
        dialog.findViewById<RecyclerView>(R.id.list).scrollToPosition(0)
        idle()
        // Row 0 shows image_icon and hides layout_icon_theme, the reverse of row 1.
        assertEquals(View.VISIBLE, dialog.row(0).findViewById<View>(R.id.image_icon).visibility)
        assertEquals(View.GONE, dialog.row(0).findViewById<View>(R.id.layout_icon_theme).visibility)
        assertEquals(View.VISIBLE, dialog.row(1).findViewById<View>(R.id.layout_icon_theme).visibility)
        tap(dialog.row(2).findViewById(R.id.layout_item))
        assertTrue(dialog.row(2).checked())
        tap(dialog.findViewById(R.id.button_done))
        // Row 2 corresponds to theme4.
        assertEquals("theme4", DisplaySettings.themeKey())

        dialog = open(R.id.button_theme)
        // The next opening colours its title bar with the stored theme's title colour.
        val title = dialog.findViewById<View>(R.id.layout_title).background as ColorDrawable
        assertEquals(main.getColor(R.color.theme_title_4), title.color)
    }

    /** Asserts the saved arrival time is the next [hhmm] to come. */
    private fun assertNextArrival(hhmm: String) {
        // The arrival is stored as epoch milliseconds and is formatted in the default time zone.
        val arrival = PrefsHelper.getLong(WEATHER_DELIVERY_ARRIVE_TIME, 0)
        assertEquals(hhmm, SimpleDateFormat("HH:mm").format(Date(arrival)))
        // It must lie 1 ms to 24 h ahead, so it is the next occurrence of that clock time and not
        // a past one.
        assertTrue(arrival - System.currentTimeMillis() in 1..86400000L)
    }

    @Test
    fun weatherSettings() {
        val dialog = open(R.id.button_weather) as DialogWeatherSettingCore
        val time = dialog.findViewById<TextView>(R.id.text_time_permission)
        // 09:00 is shown when no time has been stored.
        assertEquals("09:00 >", time.text)
        // Each tap on the check toggles WEATHER_DELIVERY_ENABLED, starting from on. The opposite
        // defaults prove a value was really stored.
        tap(dialog.findViewById(R.id.check_permission))
        assertFalse(PrefsHelper.getBoolean(WEATHER_DELIVERY_ENABLED, true))
        tap(dialog.findViewById(R.id.check_permission))
        assertTrue(PrefsHelper.getBoolean(WEATHER_DELIVERY_ENABLED, false))

        val picked = mutableListOf<String>()
        dialog.onTimeChangedToWeather = { picked += it }
        tap(dialog.findViewById(R.id.layout_time_mother))
        val timeDialog = ShadowDialog.getLatestDialog()
        // Picking 07:05 and pressing OK updates the label and stores the interval text and the
        // next arrival. It also calls the callback once with the same text.
        timeDialog.findViewById<TimePicker>(R.id.time_picker).apply { hour = 7; minute = 5 }
        tap(timeDialog.findViewById(R.id.button_ok))
        assertEquals("07:05 >", time.text)
        assertEquals("07:05", PrefsHelper.getString(DialogWeatherSettingCore.WEATHER_DELIVERY_INTERVAL_TIME, ""))
        assertNextArrival("07:05")
        assertEquals(listOf("07:05"), picked)

        // Taps text_c, then text_f. Each tap stores its flag (0, then 1), turns that label white
        // and gives it the only background of the pair.
        for ((unit, other, saved) in listOf(Triple(dialog.text_c, dialog.text_f, 0), Triple(dialog.text_f, dialog.text_c, 1))) {
            tap(unit)
            assertEquals(saved, PrefsHelper.getInt(DialogWeatherSettingCore.WEATHER_USER_SETTING_IS_CELSIUS, -1))
            assertEquals(Color.WHITE, unit.currentTextColor)
            assertTrue(unit.background != null && other.background == null)
        }
        // The two unit taps posted two temperature events, and nothing in this test posted a mode
        // event.
        assertEquals(2, events.got.size)
        tap(dialog.button_done!!)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun weatherArrivalRollsToTomorrowWhenTodaysTimeHasPassed() {
        // With a default time of 00:00, today's midnight has passed, so the arrival must roll over
        // to tomorrow's 00:00.
        PrefsHelper.putString("DEFAULT_WEATHER_TIME", "00:00")
        val dialog = open(R.id.button_weather)
        // Switching the check off and back on is what makes the dialog store an arrival time here.
        tap(dialog.findViewById(R.id.check_permission))
        tap(dialog.findViewById(R.id.check_permission))
        assertNextArrival("00:00")
    }
}
