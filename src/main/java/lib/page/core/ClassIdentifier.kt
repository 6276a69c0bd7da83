package lib.page.core

/**
 * A class's identity: its package and its name.
 */
data class ClassIdentifier(val packageName: String, val name: String)
