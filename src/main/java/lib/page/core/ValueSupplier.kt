package lib.page.core

/**
 * A supplier of one value, as used by [KeyedLoader].
 */
typealias ValueSupplier<T> = java.util.function.Supplier<T>
