package lib.page.core

/**
 * Maps keys to values, with a loader that can produce a value.
 *
 * @param <K> The type of the key.
 * @param <V> The type of the value.
 */
interface KeyedLoader<K, V> {
    /**
     * Returns the value for the key.
     *
     * @param key    A key that identifies the value.
     * @param loader A loader that can produce the value.
     */
    fun getOrLoad(key: K, loader: ValueSupplier<out V>): V & Any
}
