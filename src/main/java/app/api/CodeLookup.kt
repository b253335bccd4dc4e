/*
 * Returns the first FeedbackType, in entries order, whose category equals the given code, or BUG
 * when none matches.
 */
package app.api

import app.feedback.FeedbackType

object CodeLookup {
    /** 按 code 查找对应项；找不到时回落到 BUG。 */
    fun findByCode(code: String): FeedbackType {
        var found: FeedbackType? = null
        for (item in FeedbackType.entries) {
            if (item.category == code) {
                found = item
                break
            }
        }
        return found ?: FeedbackType.BUG
    }

}
