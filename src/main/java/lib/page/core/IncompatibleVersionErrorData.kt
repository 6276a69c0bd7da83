/*
 * Pairs an actual and an expected version of any type with the file path and class identifier they
 * concern.
 */
package lib.page.core

data class IncompatibleVersionErrorData<T>(
    val actualVersion: T,
    val expectedVersion: T,
    val filePath: String,
    val classId: ClassIdentifier,
)
