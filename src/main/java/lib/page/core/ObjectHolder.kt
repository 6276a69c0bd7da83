/*
 * Abstract ValueHolder for values of type T that hands its value straight to the ValueHolder
 * constructor.
 */
package lib.page.core

abstract class ObjectHolder<T>(value: T) : ValueHolder<T>(value)
