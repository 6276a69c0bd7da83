/*
 * Quiz mode constants: one upper-case key and three lower-case values.
 */
package lib.wordbit.setting

object SettingsConstants {
    const val MODE_QUIZ = "MODE_QUIZ"
    const val MODE_QUIZ_MULTIPLE = "multiple"
    const val MODE_QUIZ_BLANK = "blank"
    const val MOD_QUIZ_RANDOM = "random"
}
