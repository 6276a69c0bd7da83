/*
 * Holds one tutorial page index as LiveData. setIndex writes the private mutable copy and
 * observers read mIndex.
 */
package lib.wordbit.tutorial

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Holds the index of one tutorial page.
 */
class PageViewModel : ViewModel() {

    private val index = MutableLiveData<Int>()

    val mIndex: LiveData<Int> = index

    fun setIndex(index: Int) {
        // LiveData.setValue must be called on the main thread; mIndex holds null until the first
        // call.
        this.index.value = index
    }
}
