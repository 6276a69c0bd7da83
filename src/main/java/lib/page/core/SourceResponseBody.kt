/*
 * OkHttp response body that returns the given source and length unchanged. It parses the
 * content-type string on each call, and a null or unparseable string gives a null type.
 */
package lib.page.core

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import okio.BufferedSource

class SourceResponseBody(
    private val contentTypeString: String?,
    private val contentLength: Long,
    private val source: BufferedSource,
) : ResponseBody() {

    override fun contentLength(): Long = contentLength

    override fun contentType(): MediaType? = contentTypeString?.toMediaTypeOrNull()

    override fun source(): BufferedSource = source

}
