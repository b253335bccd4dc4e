/*
 * Keeps a text response unchanged; toString prints it as Text(json=...).
 */
package app.api

/** 文本响应：保留原始字符串。 */
data class TextBody(val json: String) : ResponseBody {
override fun toString(): String = "Text(json=$json)"
}
