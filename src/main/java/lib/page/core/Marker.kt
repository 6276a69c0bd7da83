package lib.page.core

/**
 * A marker contract; [Labeled] builds on it.
 */
interface Marker
