/*
 * Holds precompiled regular expressions that extract a decimal remainingMs value and a
 * double-quoted, single-quoted or bare purchaseUrl value from text.
 */
package app.meeting2

import java.util.regex.Pattern

/** 预编译的 remainingMs / purchaseUrl 正则。 */
object QuotaPatterns {
    @JvmField
    val MAX_READ_SPAN: Int = 0
    private val REMAINING_MS: Pattern =
        Pattern.compile("[\"']?remainingMs[\"']?\\s*[:=]\\s*(\\d+)")
    private val PURCHASE_URL: Pattern =
        Pattern.compile("[\"']?purchaseUrl[\"']?\\s*[:=]\\s*(?:\"([^\"]+)\"|'([^']+)'|([^\\s;,}]+))")
}
