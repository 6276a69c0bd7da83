/*
 * Shows and saves weather-delivery settings: an on/off checkbox, a daily delivery time, and a
 * Celsius/Fahrenheit toggle. onCreate binds the views and then calls initSetting. initSetting
 * fills the views from PrefsHelper and attaches listeners that write each change straight back to
 * the same preference keys. The time row opens DialogTimeWeather, and a picked time is stored both
 * as an "HH:mm" string and as the next future timestamp before it is passed to
 * onTimeChangedToWeather. The unit toggle stores 0 or 1 and posts TempTypeChangeEvent on EventBus
 * so other components can react.
 */
package lib.page.core.weather

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import lib.page.core.BaseDialog
import lib.page.core.PrefsHelper
import lib.page.core.R
import lib.page.core.util.CLog
import lib.page.core.util.Utils
import org.greenrobot.eventbus.EventBus

class DialogWeatherSettingCore(context: Context) :
    BaseDialog(context) {

    lateinit var text_c: TextView
    lateinit var text_f: TextView

    /**
     * Called with the picked time as an "HH:mm" string after it has been saved; when null, nobody
     * is notified.
     */
    var onTimeChangedToWeather: ((hourOfDay: String) -> Unit)? = null

    var mContext: Context
    var button_done: Button? = null

    var check_permission: CheckBox? = null

    var layout_title: LinearLayout? = null
    var layout_time_mother: LinearLayout? = null
    var text_time_permission: TextView? = null
    var layout_setting: LinearLayout? = null

    /**
     * -1 means no theme color was given, so the title bar and the selected toggle keep their
     * resource colors.
     */
    var mThemeColor: Int = -1

    /**
     * -1 leaves the checkbox with its default button drawable.
     */
    var mCheckBoxRes: Int = -1

    companion object {
        val WEATHER_DELIVERY_ENABLED = "WEATHER_DELIVERY_ENABLED"
        val WEATHER_DELIVERY_ARRIVE_TIME = "WEATHER_DELIVERY_ARRIVE_TIME"
        val WEATHER_DELIVERY_INTERVAL_TIME = "WEATHER_DELIVERY_INTERVAL_TIME"
        val WEATHER_USER_SETTING_IS_CELSIUS = "WEATHER_USER_SETTING_IS_CELSIUS"
    }

    init {
        mContext = context
    }

    fun initSetting() {
        val sdfDate = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        val sdfDate2 = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val sdfDate3: DateFormat = SimpleDateFormat("HH:mm", Locale.US)
        val defaultTime = PrefsHelper.getString("DEFAULT_WEATHER_TIME", "09:00")
        // Today's date is joined with the default "HH:mm" time and parsed back to epoch millis;
        // this is the fallback when no arrival time is stored yet.
        val defaultDateTs = sdfDate.parse(sdfDate2.format(Date()) + " " + defaultTime).time
        val weatherDeliveryArrivalTimeTs = PrefsHelper.getLong(WEATHER_DELIVERY_ARRIVE_TIME, defaultDateTs)
        val weatherDeliveryEnable =
            PrefsHelper.getBoolean(WEATHER_DELIVERY_ENABLED, true)
        
        check_permission?.isChecked = weatherDeliveryEnable
        // Enabling resets the arrival time to the default time. For example, with a default of
        // "09:00" at 14:30, today's slot has passed, so tomorrow 09:00 is stored. Disabling only
        // clears the flag and leaves the stored time as it was.
        check_permission?.setOnCheckedChangeListener { buttonView, isChecked ->
            PrefsHelper.putBoolean(WEATHER_DELIVERY_ENABLED, isChecked)
            if (isChecked) {
                val defaultTime =
                    PrefsHelper.getString("DEFAULT_WEATHER_TIME", "09:00")
                val defaultDateTs = sdfDate.parse(sdfDate2.format(Date()) + " " + defaultTime).time
                var newTime: Long = defaultDateTs
                if (newTime < System.currentTimeMillis()) {
                    newTime += DateUtils.DAY_IN_MILLIS
                }
                PrefsHelper.putLong(WEATHER_DELIVERY_ARRIVE_TIME, newTime)
            }
        }
        if (mCheckBoxRes != -1) {
            check_permission?.setButtonDrawable(mCheckBoxRes)
        }

        button_done?.setOnClickListener {
            this.dismiss()
        }

        val dateTime = Date().apply {
            time = weatherDeliveryArrivalTimeTs
        }.let {
            sdfDate3.format(it)
        }

        text_time_permission?.text = dateTime + " >"

        // Hour and minute are read back out of the formatted string, so "07:45" gives 7 and 45.
        // They seed the picker and are updated after each pick, so reopening the picker shows the
        // last choice.
        var hourU = dateTime.split(':').get(0).toInt()
        var minU = dateTime.split(':').get(1).toInt()

        layout_time_mother?.setOnClickListener {//mother click
            val dialogTimeWeather = DialogTimeWeather(mContext, hourU, minU, mThemeColor)
            dialogTimeWeather.setOnTimeChanged { hourOfDay, minute ->
                text_time_permission?.text = parseIntToHH(hourOfDay) + ":" + parseIntToHH(minute) + " >"
                hourU = hourOfDay
                minU = minute
                // The same rollover as on enabling applies here: a chosen time already past today
                // is stored as that time tomorrow.
                val defaultDateTs = sdfDate.parse(sdfDate2.format(Date()) + " " + parseIntToHH(hourOfDay) + ":" + parseIntToHH(minute)).time
                PrefsHelper.putString(WEATHER_DELIVERY_INTERVAL_TIME, parseIntToHH(hourOfDay) + ":" + parseIntToHH(minute))
                var newTime: Long = defaultDateTs
                if (newTime < System.currentTimeMillis()) {
                    newTime += DateUtils.DAY_IN_MILLIS
                }
                PrefsHelper.putLong(WEATHER_DELIVERY_ARRIVE_TIME, newTime)
                onTimeChangedToWeather?.invoke(parseIntToHH(hourOfDay) + ":" + parseIntToHH(minute))
            }
            dialogTimeWeather.show()
        }
        initToggleCelsius()
        if (mThemeColor != -1) {
            layout_title?.setBackgroundColor(mThemeColor)
        }
    }

    fun initToggleCelsius() {
        // -1 marks an unset preference, which is seeded from LocationUtils.tempType on first run.
        // After that, 0 selects Celsius and any other value selects Fahrenheit.
        if (PrefsHelper.getInt(WEATHER_USER_SETTING_IS_CELSIUS, -1) == -1) {
            PrefsHelper.putInt(WEATHER_USER_SETTING_IS_CELSIUS, LocationUtils.tempType)
        }
        if (PrefsHelper.getInt(WEATHER_USER_SETTING_IS_CELSIUS, 0) == 0) {
            toggleOn(text_c)
            toggleOff(text_f)
        } else {
            toggleOn(text_f)
            toggleOff(text_c)
        }
        // Each tap saves the unit, swaps the highlight and posts TempTypeChangeEvent, even if that
        // unit was already selected.
        text_c.setOnClickListener {
            PrefsHelper.putInt(WEATHER_USER_SETTING_IS_CELSIUS, 0)
            toggleOn(text_c)
            toggleOff(text_f)
            EventBus.getDefault().post(TempTypeChangeEvent())
        }

        text_f.setOnClickListener {
            PrefsHelper.putInt(WEATHER_USER_SETTING_IS_CELSIUS, 1)
            toggleOn(text_f)
            toggleOff(text_c)
            EventBus.getDefault().post(TempTypeChangeEvent())
        }
    }
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The views must be bound before initSetting runs, because it reads text_c and text_f,
        // which are lateinit and throw if still unassigned.
        setContentView(R.layout.dialog_weather_setting_core)
        button_done = findViewById<View>(R.id.button_done) as Button
        layout_title = findViewById(R.id.layout_title)
        layout_time_mother = findViewById<View>(R.id.layout_time_mother) as LinearLayout
        layout_setting = findViewById<View>(R.id.layout_setting) as LinearLayout

        text_time_permission = findViewById(R.id.text_time_permission)
        text_c = findViewById(R.id.text_c)
        text_f = findViewById(R.id.text_f)

        check_permission = findViewById(R.id.check_permission)

        initSetting()
    }

    //pads values below 10 with a leading zero (HH format)
    fun parseIntToHH(value: Int?): String {
        val intStr: String = value.toString()
        // A null value throws at the !! check. Otherwise 7 gives "07" and 12 gives "12".
        return if (value!! < 10) "0$value" else intStr
    }

    /**
     * Takes effect only if called before the dialog is first shown, because initSetting reads it
     * once.
     */
    fun setCheckboxRes(res: Int) {
        mCheckBoxRes = res
    }

    /**
     * Read by initSetting for the title bar and again by toggleOn on every toggle tap.
     */
    fun setThemeColor(themeColor: Int) {
        mThemeColor = themeColor
    }

    fun toggleOff(txt: TextView) {
        // The unselected look has no background, grey text, and a right padding of 8 against 14 in
        // toggleOn.
        txt.setBackgroundResource(0)
        txt.setTextColor(Color.parseColor("#888888"))
        txt.setPadding(
            Utils.getPixel(txt.context, 15f),
            Utils.getPixel(txt.context, 1.5f), Utils.getPixel(txt.context, 8f),
            Utils.getPixel(txt.context, 1.5f)
        )
    }

    fun toggleOn(txt: TextView) {
        // The selection background is tinted with the theme color when it loads as a ShapeDrawable
        // or a GradientDrawable. Any other drawable type, or a missing theme color, leaves it as
        // loaded.
        val back: Drawable = txt.resources.getDrawable(R.drawable.bg_weather_toggle_select)
        if (back is ShapeDrawable) {
            if (mThemeColor != -1) {
                CLog.e(mThemeColor.toString() + "")
                back.paint.color = mThemeColor
            }
        } else if (back is GradientDrawable) { // cast to 'GradientDrawable'
            if (mThemeColor != -1) {
                back.setColor(mThemeColor)
            }
        }
        txt.background = back
        txt.setTextColor(Color.WHITE)
        txt.setPadding(
            Utils.getPixel(txt.context, 15f),
            Utils.getPixel(txt.context, 1.5f), Utils.getPixel(txt.context, 14f),
            Utils.getPixel(txt.context, 1.5f)
        )
    }
}
