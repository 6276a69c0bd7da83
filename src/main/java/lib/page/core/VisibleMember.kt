package lib.page.core

/** A member whose visibility is checked. */
interface VisibleMember
