package lib.page.core.weather

import java.util.Locale

/**
 * Guesses the temperature unit from the device's country.
 */
object LocationUtils {
    /** 0 for Celsius, 1 for Fahrenheit (used in the US). */
    val tempType: Int
        get() = if (Locale.getDefault().country == "US") 1 else 0
}
