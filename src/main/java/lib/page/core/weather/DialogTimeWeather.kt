package lib.page.core.weather

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TimePicker
import lib.page.core.R

/**
 * Picks the weather arrival time on a 24-hour TimePicker. OK hands the picked time to the
 * listener set with setOnTimeChanged; Cancel only closes. A themeColor of -1 keeps the default
 * title colour.
 */
class DialogTimeWeather(context: Context, val hour: Int, val minute: Int, val themeColor: Int) :
    Dialog(context) {

    private var onTimeChanged: ((hourOfDay: Int, minute: Int) -> Unit)? = null

    fun setOnTimeChanged(listener: (hourOfDay: Int, minute: Int) -> Unit) {
        onTimeChanged = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_time_weather)
        val picker = findViewById<TimePicker>(R.id.time_picker)
        picker.setIs24HourView(true)
        picker.hour = hour
        picker.minute = minute
        if (themeColor != -1) {
            findViewById<View>(R.id.layout_title).setBackgroundColor(themeColor)
        }
        findViewById<Button>(R.id.button_cancel).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.button_ok).setOnClickListener {
            onTimeChanged?.invoke(picker.hour, picker.minute)
            dismiss()
        }
    }
}
