/*
 * A Gson-mapped setting with an on-off flag, a time (default 20:00) and a code, read from the keys
 * is_on, time and code.
 */
package lib.page.core

import com.google.gson.annotations.SerializedName

data class PrayDeliveryItem(
    @SerializedName("is_on")
    val isOn:Boolean = true,

    @SerializedName("time")
    val time:String = "20:00",

    @SerializedName("code")
    val code:String = ""
)
