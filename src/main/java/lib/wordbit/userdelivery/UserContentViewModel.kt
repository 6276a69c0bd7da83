package lib.wordbit.userdelivery

import androidx.lifecycle.ViewModel
import lib.page.core.UserContentRepository

/**
 * Holds the user content repository for its screen.
 */
class UserContentViewModel(val repository: UserContentRepository) : ViewModel()
