package lib.page.core

import java.lang.reflect.Type

/**
 * Something that can be called with arguments of [parameterTypes] and gives a [returnType] value.
 */
interface Invocable {
    val parameterTypes: List<Type>
    val returnType: Type
    val defaultValue: Any?
    fun call(args: Array<Any?>): Any?
}
