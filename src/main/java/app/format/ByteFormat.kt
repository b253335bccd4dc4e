/*
 * Scales by 1024 until the value is under 1024 or the unit is TB. For example, 1536 gives "1.5 KB"
 * and 5000000 gives "4.8 MB"; under 1024 stays whole bytes.
 */
package app.format

import java.util.Locale

/** 字节数写成 B / KB / MB / GB，保留一位小数。 */
fun formatBytes(bytes: Long): String {
    if (bytes < 1024) return "$bytes B"
    val units = listOf("KB", "MB", "GB", "TB")
    var value = bytes / 1024.0
    var unit = 0
    while (value >= 1024 && unit < units.size - 1) {
        value /= 1024
        unit++
    }
    return String.format(Locale.ROOT, "%.1f %s", value, units[unit])
}
