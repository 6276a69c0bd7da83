package lib.page.core

/**
 * Settings for [merge].
 */
object CollectionMergeSettings {
    /**
     * Copies merged collections to a set; on when the system property "collection.merge.copy" is "true".
     */
    val copyToSet: Boolean
        get() = java.lang.Boolean.getBoolean("collection.merge.copy")
}
