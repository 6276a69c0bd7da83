/*
 * Keeps the app's settings in the SharedPreferences file "settings" through PrefsHelper, on which
 * DisplaySettings, AppConfig.Settings and OrderSettings build. Each of them reads the stored value
 * at every call instead of caching it, so a change shows up on the next read.
 */
package lib.page.core

import android.content.Context
import android.content.SharedPreferences

/**
 * Typed access to the app's SharedPreferences.
 */
object PrefsHelper {
    /**
     * Asked for afresh at each access, so AppContext must be set up first.
     */
    private val prefs: SharedPreferences
        get() = AppContext.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE)

    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def
    /**
     * apply updates the in-memory values at once and writes to disk in the background.
     */
    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()
    fun getLong(key: String, def: Long): Long = prefs.getLong(key, def)
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
}

object DisplaySettings {
    fun saveMode(mode: String) = PrefsHelper.putString("DISPLAY_MODE", mode)
    fun loadMode(): String = PrefsHelper.getString("DISPLAY_MODE", "")
    fun isAutoPlayEnabled(): Boolean = PrefsHelper.getBoolean("AUTO_PLAY", false)
    /**
     * Fixed sizes, not stored settings.
     */
    fun mainTextSize(): Float = 24f
    fun meaningTextSize(): Float = 18f
    fun detailTextSize(): Float = 15f
    /**
     * "planned" when nothing was chosen, which isAbcOrder reads as not alphabetical.
     */
    fun sortWordKey(): String = PrefsHelper.getString("SORT_WORD", "planned")
    fun setSortWordKey(key: String) = PrefsHelper.putString("SORT_WORD", key)
    fun themeKey(): String = PrefsHelper.getString("THEME", "theme1")
    fun setThemeKey(key: String) = PrefsHelper.putString("THEME", key)
}

class AppInfo {
    fun versionName(): String {
        val context = AppContext.getContext()
        // A null versionName gives "".
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    companion object {
        val instance = AppInfo()
    }
}

class AppConfig {
    private val settings = Settings()

    fun getSettings(): Settings = settings

    class Settings {
        fun isBeginnerMode(): Boolean = PrefsHelper.getBoolean("BEGINNER_MODE", false)
        fun setBeginnerMode(on: Boolean) = PrefsHelper.putBoolean("BEGINNER_MODE", on)
    }

    companion object {
        val instance = AppConfig()
    }
}

class OrderSettings {
    /**
     * True only for the key "alphabet".
     */
    fun isAbcOrder(): Boolean = DisplaySettings.sortWordKey() == "alphabet"

    companion object {
        val instance = OrderSettings()
    }
}
