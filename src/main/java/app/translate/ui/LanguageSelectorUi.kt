/*
 * Decides whether the language selector can switch and which source and target pair to use. The
 * choice depends on whether the entry is advertised and on a ReadyStatus with its route table, and
 * any other status leaves route null.
 */
package app.translate.ui

import app.meeting2.LanguageRoute
import app.meeting2.ReadyStatus
import app.meeting2.TranslationStatus

data class LanguageSelectorUi @Suppress("unused") constructor(
    val entryAdvertised: Boolean,
    val status: TranslationStatus,
    val requestedSource: String,
    val requestedTarget: String,
    /** The server recognizes the source language by itself. */
    val autoDetect: Boolean = false,
) {
    @Suppress("unused")
    val route: LanguageRoute?
        get() = (status as? ReadyStatus)?.table

    /**
     * Once the entry is advertised, any ready status counts; otherwise the ready status itself
     * must be switchable.
     */
    @Suppress("unused")
    val isSwitchable: Boolean
        get() = (entryAdvertised && status is ReadyStatus) ||
            (status as? ReadyStatus)?.switchable == true

    /** Requested pair if the route supports it, else the route's fallback, else a default pair. */
    @Suppress("unused")
    fun resolveLanguagePair(): Pair<String, String> {
        // Without an advertised entry, the pair falls back to en→zh unless the status is ready,
        // switchable and carries a table.
        if (!entryAdvertised) {
            val readyStatus = status as? ReadyStatus
            if (readyStatus == null || !readyStatus.switchable) return Pair("en", "zh")
            val route = readyStatus.table ?: return Pair("en", "zh")
            if (route.supports(requestedSource, requestedTarget)) {
                return Pair(requestedSource, requestedTarget)
            }
            // The fallback pair becomes the pair.
            return route.fallback().let { fallback -> Pair(fallback.source, fallback.target) }
        }

        // With an advertised entry, a missing ready status or table keeps the requested pair
        // unchecked instead of using the default.
        val readyStatus = status as? ReadyStatus ?: return Pair(requestedSource, requestedTarget)
        val route = readyStatus.table ?: return Pair(requestedSource, requestedTarget)
        if (route.supports(requestedSource, requestedTarget)) {
            return Pair(requestedSource, requestedTarget)
        }
        return route.fallback().let { fallback -> Pair(fallback.source, fallback.target) }
    }
}
