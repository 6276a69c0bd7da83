/*
 * Boots MainActivity and prints the app name, then the text of the window's visible TextViews in
 * depth-first order, with buttons wrapped in brackets. It asserts nothing and serves to read the
 * screen as text.
 */
package lib.wordbit

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app under Robolectric and prints what the main screen shows:
 * mvn -B test -Dtest=StartMain
 */
@RunWith(RobolectricTestRunner::class)
class StartMain {
    @Test
    fun start() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        println("== ${activity.getString(R.string.app_name)} ==")
        print(activity.window.decorView)
    }

    private fun print(view: View) {
        // Only each view's own visibility is checked, so text inside a hidden parent still prints.
        if (view is TextView && view.visibility == View.VISIBLE) println(if (view is android.widget.Button) "[${view.text}]" else view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i))
    }
}
