package lib.page.core

/**
 * A visibility that [VisibilityState] wraps; its toString gives the state's text.
 */
interface VisibilityValue {
    /**
     * Compares this visibility with [other]; null when the two cannot be compared.
     */
    fun compareWith(other: VisibilityValue): Int?

    fun isVisible(): Boolean
}
