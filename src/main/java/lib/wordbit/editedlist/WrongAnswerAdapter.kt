package lib.wordbit.editedlist

import android.app.Activity
import lib.page.core.ContentCategory

/** The items the user answered wrongly in a quiz. */
class WrongAnswerAdapter(activity: Activity) : ContentAdapter(activity, ContentCategory.Type.wrongAnswer)
