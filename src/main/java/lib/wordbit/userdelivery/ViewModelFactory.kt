/*
 * Builds UserContentViewModel instances that share the repository given to the factory.
 */
package lib.wordbit.userdelivery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import lib.page.core.UserContentRepository

class ViewModelFactory(val repository: UserContentRepository) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return super.create(modelClass, extras)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that UserContentViewModel cannot be assigned to is rejected with an
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(UserContentViewModel::class.java)) {
            return UserContentViewModel(repository) as T
        }
        throw IllegalArgumentException()
    }

}
