package lib.page.core

/**
 * Holds one value.
 */
abstract class ValueHolder<T>(val value: T)
