package lib.page.core

/**
 * Settings for [merge].
 */
object j00 {
    /**
     * Copies merged collections to a set; on when the system property "collection.merge.copy" is "true".
     */
    val b: Boolean
        get() = java.lang.Boolean.getBoolean("collection.merge.copy")
}
