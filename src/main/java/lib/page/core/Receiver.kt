package lib.page.core

/** The receiver a member is reached through. */
interface Receiver
