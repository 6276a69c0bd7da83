package lib.wordbit.editedlist

import android.app.Activity

/** The items of one learning level: 1 unknown, 2 uncertain, 3 learned. */
class LearnLevelAdapter(activity: Activity, level: Int) : ContentAdapter(activity, level)
