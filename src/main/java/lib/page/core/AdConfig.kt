package lib.page.core

import android.content.Context
import lib.wordbit.R

/**
 * The app's ad settings, read from res/values/ads.xml.
 */
object AdConfig {
    /** Ad keys by name, and the units (placements) that may show an ad. */
    class Model(private val keys: Map<String, String>, private val enabledUnits: Set<String>) {
        fun isEnabled(unit: String): Boolean = unit in enabledUnits

        fun getKey(name: String): String? = keys[name]
    }

    fun model(context: Context): Model = Model(
        mapOf("admob_native_key" to context.getString(R.string.admob_native_key)),
        context.resources.getStringArray(R.array.ad_enabled_units).toSet()
    )
}
