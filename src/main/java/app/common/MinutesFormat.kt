package app.common

/**
 * Minutes as the shop, order and account pages show them: "45 分钟", "2 小时", "1 小时 30 分钟".
 * The short form ends in "分" instead of "分钟".
 */
fun formatMinutes(minutes: Int, short: Boolean): String {
    val unit = if (short) "分" else "分钟"
    val hours = minutes / 60
    val rest = minutes % 60
    return when {
        hours <= 0 -> "$minutes $unit"
        rest == 0 -> "$hours 小时"
        else -> "$hours 小时 $rest $unit"
    }
}
