package lib.wordbit.editedlist

import android.app.Activity
import lib.page.core.ContentCategory

/** The user's favorite items. */
class FavoriteAdapter(activity: Activity) : ContentAdapter(activity, ContentCategory.Type.favorite)
