package lib.wordbit

import android.os.Bundle
import lib.page.core.BaseActivity2

/**
 * A screen that is shown over the lock screen.
 */
open class LockScreenActivity2 : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setShowWhenLocked(true)
    }
}
