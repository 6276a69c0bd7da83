/*
 * Checks the review popup and the pattern card of the content popup. For the review popup, the
 * notification extras must choose the title, opening and closing must be logged under EventLogger,
 * and opening must broadcast. For the pattern card, item 3 must lay out fully and item 4 must hide
 * its optional sections. Items are opened through PopupDispatcher, and the intent it starts is
 * replayed into a built ContentPopupActivity. Logged events accumulate over a test, so order and
 * filtering matter.
 */
package lib.wordbit.editedlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.text.Spanned
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import lib.page.core.BroadcastActions
import lib.page.core.ErrorReportDialog
import lib.page.core.PopupDispatcher
import lib.page.core.ReviewType
import lib.wordbit.R
import lib.wordbit.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class ContentPopupTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private fun events() = ShadowLog.getLogsForTag("EventLogger").map { it.msg }
    private fun Activity.text(id: Int) = findViewById<TextView>(id)

    /** Opens the popup as a search result click does: PopupDispatcher with the item's extras. */
    private fun openItem(id: Int): Activity {
        PopupDispatcher.instance.showPopup(Bundle().apply { putInt("item_id", id) })
        // Robolectric records the started intent instead of launching it. The captured intent is
        // used here to build and set up the activity.
        return Robolectric.buildActivity(ContentPopupActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    @Test
    fun reviewPopupLogsOpenAndCloseAndBroadcasts() {
        val today = Robolectric.buildActivity(ReviewPopupActivity::class.java,
            Intent().putExtra("noti_type", ReviewType.today)).setup().get()
        // noti_type today alone gives the today title and a Continue button, and logs
        // noti_from_today on opening.
        assertEquals("Today's review", today.text(R.id.title).text)
        assertEquals("Continue", today.text(R.id.button_close).text)
        assertTrue(events().contains("noti_from_today"))
        assertEquals(BroadcastActions.ACTION_NOTIFY_OPEN, shadowOf(app).broadcastIntents.last().action)

        val origin = Robolectric.buildActivity(ReviewPopupActivity::class.java,
            Intent().putExtra("noti_type", ReviewType.today).putExtra("noti_origin", true)).setup().get()
        assertEquals("Unknown and uncertain words", origin.text(R.id.title).text)
        tap(origin.text(R.id.button_close))
        assertTrue(origin.isFinishing)
        // The filter keeps log order, which fixes the sequence: today opened, origin opened,
        // origin closed.
        assertEquals(listOf("noti_from_today", "noti_from_unknown_uncertain", "noti_done_unknown_uncertain"),
            events().filter { it.startsWith("noti_") })
    }

    @Test
    fun patternCardShowsTheItemSpeaksAndReports() {
        val a = openItem(3)
        assertEquals("I'm about to leave.", a.text(R.id.text_main_pattern).text.toString())
        val meaning = a.text(R.id.text_mean_pattern)
        assertEquals("① I am going to leave very soon\n② I am on the point of leaving", meaning.text)
        // Item 3's numbered meanings are start-aligned. Item 4's meaning is centred, as the next
        // test checks.
        assertEquals(Gravity.START, meaning.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK)
        assertEquals("Use be about to for something that will happen in a moment.", a.text(R.id.text_explanation_pattern).text)
        val shortForm = a.text(R.id.text_short_form_pattern).text as Spanned
        assertEquals("* I'm about to go.\n* She's about to call.", shortForm.toString())
        // The two short-form lines carry two image spans in all.
        assertEquals(2, shortForm.getSpans(0, shortForm.length, ImageSpan::class.java).size)
        val vocabulary = a.text(R.id.text_vocabulary_pattern).text as Spanned
        val bold = vocabulary.getSpans(0, vocabulary.length, StyleSpan::class.java)[0]
        // The bold span covers the word plus three trailing spaces.
        assertEquals("leave   ", vocabulary.substring(vocabulary.getSpanStart(bold), vocabulary.getSpanEnd(bold)))
        assertEquals("We should go now\nWe should go now\nSaid when something should start now.",
            a.text(R.id.text_reminder_pattern).text.toString())
        assertEquals("be about to + verb", a.text(R.id.text_pattern_form).text)

        val rows = a.findViewById<ViewGroup>(R.id.container_pattern_infobox)
        assertEquals(2, rows.childCount)
        assertEquals("Forms", rows.getChildAt(0).findViewById<TextView>(R.id.header_info).text)
        assertEquals("I am about to\nyou are about to\nhe is about to",
            rows.getChildAt(0).findViewById<TextView>(R.id.text_conju_form).text.toString())

        // onInit is fired by hand with SUCCESS before the spoken text is read.
        tap(a.findViewById(R.id.layout_main_pattern))
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("I'm about to leave.", tts.lastSpokenText)

        tap(a.findViewById(R.id.button_report_error_pattern))
        assertTrue(ShadowDialog.getLatestDialog() is ErrorReportDialog)
    }

    @Test
    fun emptySectionsAndHelpRows() {
        val plain = openItem(4)
        assertEquals(Gravity.CENTER_HORIZONTAL, plain.text(R.id.text_mean_pattern).gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        // Item 4 has none of the optional sections, so each is GONE and no info rows are added.
        for (id in listOf(R.id.layout_short_form_pattern, R.id.layout_vocabulary_pattern, R.id.layout_reminder_pattern, R.id.text_pattern_form))
            assertEquals(View.GONE, plain.findViewById<View>(id).visibility)
        assertEquals(0, plain.findViewById<ViewGroup>(R.id.container_pattern_infobox).childCount)

        val rows = openItem(3).findViewById<ViewGroup>(R.id.container_pattern_infobox)
        // A row without help text hides its more icon and has no click listener. Row 0 has help
        // text and opens a dialog that shows it.
        assertEquals(View.GONE, rows.getChildAt(1).findViewById<View>(R.id.image_more).visibility)
        assertFalse(rows.getChildAt(1).hasOnClickListeners())
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById<View>(R.id.image_more).visibility)
        tap(rows.getChildAt(0))
        assertEquals("be about to: be changes with the subject; the verb after to stays in its base form.",
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_help).text.toString())
    }
}
