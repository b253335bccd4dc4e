/*
 * Normalizes raw payment status and fee-mode strings into a small fixed set of values and Chinese
 * display labels.
 */
@file:JvmName("PaymentSupport")

package app.meeting.ui

/**
 * Null and unknown statuses both become "none", so "refunded" yields "none".
 */
fun normalizeStatus(status: String?): String =
    when (status) {
        null -> "none"
        "pending", "approved", "declined" -> status
        else -> "none"
    }

/**
 * Any mode except per_member, null included, gets the creator-pays label.
 */
fun feeModeLabel(mode: String?): String =
    if (mode == "per_member") "参加者付费" else "创建者付费"

val feeOptions: List<Pair<String, String>> =
    listOf(
        Pair("per_member", "参加者付费"),
        Pair("host_pays", "创建者付费"),
    )
