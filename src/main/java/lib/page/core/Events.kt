package lib.page.core

/** Posted on the EventBus when the display mode is saved. */
class ModeChangedEvent

object BroadcastActions {
    const val ACTION_NOTIFY_OPEN = "lib.wordbit.ACTION_NOTIFY_OPEN"
}

/** The review notification kinds. */
object ReviewType {
    const val today = 1
    const val yesterday = 2
    const val week = 3
    const val month = 4
    const val myList = 5
    const val interval = 6
}
