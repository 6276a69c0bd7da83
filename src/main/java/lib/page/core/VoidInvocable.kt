package lib.page.core

import java.lang.reflect.Type

/**
 * Holds a declaration that has no value and cannot be called.
 */
internal object VoidInvocable : Invocable {
    override val parameterTypes: List<Type>
        get() = emptyList()
    /**
     * Void.TYPE is the primitive void class, not java.lang.Void.
     */
    override val returnType: Type
        get() = Void.TYPE
    override val defaultValue: Nothing?
        get() = null

    /**
     * Every call throws, whatever the arguments.
     */
    override fun call(args: Array<Any?>): Any? {
        throw UnsupportedOperationException("call/callBy are not supported for this declaration.")
    }
}
