/*
 * Robolectric tests for EditedListActivity. Each test builds the activity from an intent that
 * carries the list key, then reads the shown rows as ContentAdapter view holders from the
 * binding's RecyclerView. The first test checks the favorites header and rows, then edit mode and
 * a reorder, and checks that the new order is still there in a second activity. It ends with the
 * result code on back. The second test runs the delete-all dialog, first cancelling and then
 * confirming, for a level number and for a type.
 */
package lib.wordbit.editedlist

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import lib.page.core.ContentCategory
import lib.wordbit.R
import lib.wordbit.idle
import lib.wordbit.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class EditedListActivityTest {
    /** Opens the list as MainActivity's list buttons do. */
    private fun open(list: Int): EditedListActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), EditedListActivity::class.java)
        return Robolectric.buildActivity(EditedListActivity::class.java, intent.putExtra(EditedListActivity.KEY, list))
            .setup().get()
    }

    /**
     * Only children attached to the RecyclerView are mapped, so row counts in the assertions count
     * laid-out rows, not adapter items. idle() runs before the children are read.
     */
    private fun holders(activity: EditedListActivity) = activity.binding.listContent.let { list ->
        idle()
        (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as ContentAdapter.ViewHolder }
    }

    private fun words(activity: EditedListActivity) = holders(activity).map { it.text_word.text.toString() }

    @Test
    fun showsEditsReordersAndClosesList() {
        val activity = open(ContentCategory.Type.favorite)
        val binding = activity.binding
        assertEquals("Favorites", binding.titleHeader.text)
        assertEquals(R.drawable.menu_bookmark_icon, shadowOf(binding.iconHeader.drawable).createdFromResId)
        // The favorites list is expected to hold exactly these two rows, in this order.
        assertEquals(listOf("I'm about to leave.", "apple"), words(activity))
        assertEquals(View.GONE, binding.buttonOk.visibility)

        // Tapping edit shows the OK button, hides the bottom buttons and shows a drag handle on
        // every row.
        tap(binding.buttonEdit)
        val rows = holders(activity)
        assertEquals(View.VISIBLE, binding.buttonOk.visibility)
        assertEquals(View.GONE, binding.layoutButtons.visibility)
        assertTrue(rows.all { it.drag_handle.visibility == View.VISIBLE })
        assertEquals("① a round fruit ② the tree it grows on", rows[1].text_mean.text.toString())
        // onMove is called directly on a fresh callback instead of simulating a drag, swapping
        // rows 0 and 1.
        ItemTouchHelperCallback(binding.listContent.adapter as ContentAdapter).onMove(binding.listContent, rows[0], rows[1])
        // A second activity opened for the same list shows the swapped order, so the move has to
        // be stored and not only held by the adapter.
        assertEquals(listOf("apple", "I'm about to leave."), words(open(ContentCategory.Type.favorite)))

        // Back while in edit mode is expected to finish the activity with RESULT_OK.
        activity.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deleteAllAsksThenEmptiesLevelOrType() {
        // The loop runs once for level 1 and once for the wrongAnswer type.
        for (list in listOf(1, ContentCategory.Type.wrongAnswer)) {
            val activity = open(list)
            tap(activity.binding.buttonDeleteAll)
            // The negative button cancels, so both rows must remain.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            assertEquals(2, words(activity).size)

            tap(activity.binding.buttonDeleteAll)
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
            assertEquals(View.VISIBLE, activity.binding.itemNoItem.root.visibility)
            // A freshly opened activity also shows the empty view, so the deletion is persisted.
            assertEquals(View.VISIBLE, open(list).binding.itemNoItem.root.visibility)
        }
    }
}
