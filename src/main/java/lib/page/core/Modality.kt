/*
 * Lists class modalities and derives one from boolean flags.
 */
package lib.page.core

enum class Modality {
    FINAL,
    SEALED,
    OPEN,
    ABSTRACT;

    companion object {
        /**
         * Sealed wins over abstract and abstract wins over open; if all flags are false, the
         * result is FINAL.
         */
        fun convertFromFlags(isSealed: Boolean, isAbstract: Boolean, isOpen: Boolean): Modality =
            when {
                isSealed -> SEALED
                isAbstract -> ABSTRACT
                isOpen -> OPEN
                else -> FINAL
            }
    }
}
