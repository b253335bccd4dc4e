/*
 * Holds a reply's id, its image count and an optional createdAt.
 */
package app.api

data class SubmitReply(val id: String, val imageCount: Int, val createdAt: String?)
