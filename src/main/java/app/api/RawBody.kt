/*
 * Wraps raw response bytes with their content type; equality, hashing and toString are overridden
 * so the array is compared and printed by content, not by reference.
 */
package app.api

/** 原始字节响应及其 [contentType]。 */
data class RawBody(
val contentType: String,
val bytes: ByteArray,
) : ResponseBody {
override fun equals(other: Any?): Boolean =
other is RawBody && contentType == other.contentType && bytes.contentEquals(other.bytes)

override fun hashCode(): Int = bytes.contentHashCode() * 31 + contentType.hashCode()

override fun toString(): String = "Raw(bytes=${bytes.contentToString()}, contentType=$contentType)"
}
