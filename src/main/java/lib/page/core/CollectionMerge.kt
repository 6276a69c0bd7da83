/*
 * Returns the receiver's elements as a Collection, copying to a hash set or a list as
 * CollectionMergeSettings.copyToSet decides.
 */
package lib.page.core

import java.util.ArrayList

fun <T> Iterable<T>.merge(source: Iterable<T>): Collection<T> = when (this) {
    is Set<T> -> {
        this
    }
    is Collection<T> -> {
        // A source with fewer than two elements skips any copy.
        if (source is Collection<T> && source.size < 2) this
        else if (needsCopy()) toHashSet()
        else this
    }
    else -> {
        if (CollectionMergeSettings.copyToSet) toHashSet()
        else toList()
    }
}

fun <T> Collection<T>.needsCopy(): Boolean = CollectionMergeSettings.copyToSet && size > 2 && this is ArrayList<*>
