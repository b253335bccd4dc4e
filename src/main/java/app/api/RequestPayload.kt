/*
 * A sealed marker with no members; ResponseBody names the same type.
 */
package app.api

/** 请求体：JSON 文本（[TextBody]）或原始字节（[RawBody]）。 */
sealed interface RequestPayload

typealias ResponseBody = RequestPayload
