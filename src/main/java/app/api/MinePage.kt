/*
 * Holds a page of MineItem values plus an optional nextCursor string.
 */
package app.api

data class MinePage(val items: List<MineItem>, val nextCursor: String?)
