package lib.page.core

/**
 * Represents the version of a binary format.
 * The first version number is [major], the second is [minor] and the last is [patch].
 * [extraNumbers] represent the trailing version numbers in case the version has a bigger
 * precision as per the semantic versioning notation.
 */
abstract class BinaryVersion(vararg val numbers: Int) {
    /** Major version number. E.g., the first version number of 1.2.3 is 1. */
    val major: Int = numbers.getOrElse(0) { -1 }

    /** Minor version number. E.g., the second version number of 1.2.3 is 2. */
    val minor: Int = numbers.getOrElse(1) { -1 }

    /** Patch version number. E.g., the last version number of 1.2.3 is 3. */
    val patch: Int = numbers.getOrElse(2) { -1 }

    /** Extra version numbers. Empty if the version is three- or two-numbered. */
    val extraNumbers = if (numbers.size > 3) {
        // The 1024 limit is checked only when there are more than three numbers. Missing leading
        // positions default to -1.
        if (numbers.size > 1024) {
            throw IllegalArgumentException("BinaryVersion with length more than 1024 are not supported. Provided length ${numbers.size}.")
        }
        numbers.drop(3)
    } else {
        emptyList()
    }

    /** Returns true if this version is at least as high as the given major, minor and patch numbers */
    fun isAtLeast(major: Int, minor: Int, patch: Int): Boolean {
        if (this.major > major) return true
        if (this.major < major) return false

        if (this.minor > minor) return true
        if (this.minor < minor) return false

        return this.patch >= patch
    }

    /** Returns true if this version is at least as high as [version] */
    fun isAtLeast(version: BinaryVersion): Boolean =
        isAtLeast(version.major, version.minor, version.patch)

    /** Returns true if this version is at most as high as the given major, minor and patch numbers */
    fun isAtMost(major: Int, minor: Int, patch: Int): Boolean {
        // As in isAtLeast, only major, minor and patch are compared.
        if (this.major < major) return true
        if (this.major > major) return false

        if (this.minor < minor) return true
        if (this.minor > minor) return false

        return this.patch <= patch
    }

    /**
     * Returns true if this version is compatible with [ourVersion].
     *
     * The following rules are applied:
     *
     *   * In the version of major == 0, the minor number must be equal, e.g. 0.1 is not compatible with 0.2
     *   * In the version of major > 0, the major number must be equal and the minor number must not exceed ours,
     *     e.g. 1.0 is compatible with 1.1; 3.0 is compatible with 3.4
     */
    fun isCompatibleWith(ourVersion: BinaryVersion): Boolean =
        if (major == 0) ourVersion.major == 0 && minor == ourVersion.minor
        else major == ourVersion.major && minor <= ourVersion.minor

    /**
     * Instances of different subclasses are never equal, even with the same numbers.
     */
    override fun equals(other: Any?): Boolean =
        other != null &&
                javaClass == other.javaClass &&
                major == (other as BinaryVersion).major &&
                minor == other.minor &&
                patch == other.patch &&
                extraNumbers == other.extraNumbers

    override fun hashCode(): Int {
        // result += 31 * result + x works out to result = 32 * result + x, and overflow wraps. For
        // 1.2.3: 1, 34, 1091, then 34913, with an empty extraNumbers hashing to 1.
        var result = major
        result += 31 * result + minor
        result += 31 * result + patch
        result += 31 * result + extraNumbers.hashCode()
        return result
    }

    /**
     * Output stops at the first -1, so numbers 1, -1, 5 print "1". An empty list, or one starting
     * with -1, prints "unknown".
     */
    override fun toString(): String =
        numbers.takeWhile { it != -1 }.ifEmpty { listOf("unknown") }.joinToString(".")

    companion object
}
