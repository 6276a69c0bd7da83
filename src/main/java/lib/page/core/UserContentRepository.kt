package lib.page.core

/**
 * The source of user content that [lib.wordbit.userdelivery.UserContentViewModel] is built with.
 */
class UserContentRepository
