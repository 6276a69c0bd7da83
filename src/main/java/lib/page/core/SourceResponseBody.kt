package lib.page.core

import lib.page.core.BodyContentType.Companion.toContentType

class SourceResponseBody(
    private val contentTypeString: String?,
    private val contentLength: Long,
    private val source: BodySource,
) : ResponseBodyBase() {

    override fun contentLength(): Long = contentLength

    /**
     * Parsed again on every call. A null string gives a null content type.
     */
    override fun contentType(): BodyContentType? = contentTypeString?.toContentType()

    override fun source(): BodySource = source

}
