package lib.page.core

/**
 * Adds a label string to the Marker contract.
 */
interface Labeled : Marker {
    val label: String
}
