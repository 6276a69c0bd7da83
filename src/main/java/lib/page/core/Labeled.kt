package lib.page.core

/**
 * Adds a label string to the ya4 contract.
 */
interface Labeled : ya4 {
    val label: String
}
