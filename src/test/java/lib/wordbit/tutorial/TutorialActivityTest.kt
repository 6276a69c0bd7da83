/*
 * Tests TutorialActivity as MainActivity's tutorial button starts it. open builds the activity
 * from the intent that MainActivity started, so the extras match a real launch. page takes the
 * single resumed TutorialFragment as the front page. shown reduces that page to its image resource
 * name plus the texts of its visible buttons. The tests walk the pages with Start, Next, End and
 * Skip, then check that TUTORIAL_DONE is set and the activity is finishing. Beginner mode
 * lengthens the walk from seven pages to nine.
 */
package lib.wordbit.tutorial

import android.view.View
import lib.page.core.AppConfig
import lib.page.core.PrefsHelper
import lib.wordbit.MainActivity
import lib.wordbit.R
import lib.wordbit.databinding.FragmentTutorialBinding
import lib.wordbit.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TutorialActivityTest {

    /** The tutorial as MainActivity's tutorial button starts it. */
    private fun open(): TutorialActivity {
        val main = Robolectric.setupActivity(MainActivity::class.java)
        tap(main.findViewById(R.id.button_tutorial))
        // nextStartedActivity is the intent MainActivity started when the button was tapped.
        return Robolectric.buildActivity(TutorialActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    }

    /** The binding of the page in front. */
    private fun page(activity: TutorialActivity): FragmentTutorialBinding =
        (activity.supportFragmentManager.fragments.single { it.isResumed } as TutorialFragment).binding

    /** The front page's image name and the texts of its shown buttons. */
    private fun shown(activity: TutorialActivity): String {
        val page = page(activity)
        val image = activity.resources.getResourceEntryName(shadowOf(page.imageTutorial.drawable).createdFromResId)
        // Each visible button adds a space and its text after the image name, giving e.g.
        // "word_bit_tutorial_01 Start Skip". A page with no shown buttons yields just the image
        // name.
        return listOf(page.buttonStart, page.buttonSkip, page.buttonEnd)
            .filter { it.visibility == View.VISIBLE }.joinToString("") { " " + it.text }.let { image + it }
    }

    private fun assertDone(activity: TutorialActivity) {
        assertTrue(PrefsHelper.getBoolean("TUTORIAL_DONE", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun startNextAndEndWalkSevenPagesAndSkipEndsToo() {
        val activity = open()
        assertEquals("word_bit_tutorial_01 Start Skip", shown(activity))
        // On the first page, Start moves to page 2.
        tap(page(activity).buttonStart)
        assertEquals("word_bit_tutorial_02", shown(activity))
        // Pages 3 to 6 are expected to show no buttons.
        for (n in 3..6) {
            tap(activity.binding.buttonNext)
            assertEquals("word_bit_tutorial_0$n", shown(activity))
        }
        tap(activity.binding.buttonNext)
        assertEquals("word_bit_tutorial_07 End", shown(activity))
        assertEquals(7, activity.binding.pager.adapter!!.count)
        tap(page(activity).buttonEnd)
        assertDone(activity)

        // Clears the flag so that the second run passes only if Skip sets it again.
        PrefsHelper.putBoolean("TUTORIAL_DONE", false)
        val skipped = open()
        tap(page(skipped).buttonSkip)
        assertDone(skipped)
    }

    @Test
    fun beginnerModeHasNinePagesWithEndOnTheLast() {
        // The setting is made before the activity is opened.
        AppConfig.instance.getSettings().setBeginnerMode(true)
        val activity = open()
        assertEquals("word_bit_tutorial_01 Start Skip", shown(activity))
        // Here Next, not Start, moves from page 1 to page 2.
        for (n in 2..8) {
            tap(activity.binding.buttonNext)
            assertEquals("word_bit_tutorial_0$n", shown(activity))
        }
        tap(activity.binding.buttonNext)
        assertEquals("word_bit_tutorial_09 End", shown(activity))
        // Next on the last page finishes the tutorial as End does.
        tap(activity.binding.buttonNext)
        assertDone(activity)
    }
}
