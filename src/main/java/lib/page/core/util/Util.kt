package lib.page.core.util

import android.content.Context
import android.graphics.Typeface
import android.os.SystemClock
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import lib.page.core.AppContext

object CLog {
    private const val TAG = "CLog"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}

object ToastUtil2 {
    /** Shows a toast at the top of the screen. */
    fun messageTop(resId: Int, duration: Int) {
        val toast = Toast.makeText(AppContext.getContext(), resId, duration)
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        toast.show()
    }
}

/**
 * Stand-in for the analytics service, which cannot be had here: each event is written to the log.
 */
object EventLogger {
    fun sendEventLog(name: String) {
        Log.i("EventLogger", name)
    }
}

object Utils {
    fun getPixel(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}

object ViewExtensions {
    private const val INTERVAL_MS = 500L

    /** A click listener that ignores a repeat click within a short interval. */
    fun View.onThrottleClick(action: (View) -> Unit) {
        var last = 0L
        setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == 0L || now - last >= INTERVAL_MS) {
                last = now
                action(it)
            }
        }
    }
}

object TextUtil {
    fun TextView.applyFontFromAsset(path: String) {
        typeface = Typeface.createFromAsset(context.assets, path)
    }
}
