package lib.page.core

/** The declaration a member is looked at from. */
interface Declaration
