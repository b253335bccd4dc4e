package app.format

import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Cents as a price: "¥12.00" for CNY (or no currency), else "12.00 USD". */
fun formatPrice(cents: Int, currency: String): String {
    val amount = String.format(Locale.ROOT, "%.2f", cents / 100.0)
    return if (currency.isBlank() || currency.equals("CNY", ignoreCase = true)) "¥$amount" else "$amount $currency"
}

/** A server time (ISO-8601) in the device's zone, "2026-12-16 15:19"; text that does not parse is shown as is. */
fun formatTime(time: String): String {
    val instant = runCatching { OffsetDateTime.parse(time).toInstant() }.getOrNull()
        ?: runCatching { Instant.parse(time) }.getOrNull()
        ?: return time
    return TIME.format(instant.atZone(ZoneId.systemDefault()))
}

/** The order statuses the server sends, as the order pages name them; others are shown as sent. */
fun orderStatusLabel(status: String): String = when (status) {
    "created" -> "待支付"
    "paid" -> "已支付"
    "cancelled" -> "已取消"
    "failed" -> "支付失败"
    "refunded" -> "已退款"
    else -> status
}

private val TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
