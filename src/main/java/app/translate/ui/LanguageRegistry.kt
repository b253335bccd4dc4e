/*
 * Maps dialect names and language codes to flag emoji, and a known dialect takes precedence over
 * the language tag in both lookups. Dialect keys match only after trimming, and code keys only
 * after trimming and lower-casing, with no subtag stripping.
 */
package app.translate.ui

object LanguageRegistry {
    val dialectsByName = linkedMapOf(
        "普通话" to "🇨🇳",
        "粤语" to "🇭🇰",
        "吴语" to "🇨🇳",
        "闽南语" to "🇨🇳",
        "客家话" to "🇨🇳",
        "赣语" to "🇨🇳",
        "湘语" to "🇨🇳",
        "晋语" to "🇨🇳",
        "四川话" to "🇨🇳",
        "东北话" to "🇨🇳",
        "河南话" to "🇨🇳",
        "山东话" to "🇨🇳",
        "安徽话" to "🇨🇳",
        "福建话" to "🇨🇳",
        "甘肃话" to "🇨🇳",
        "广东话" to "🇭🇰",
        "广西话" to "🇨🇳",
        "贵州话" to "🇨🇳",
        "海南话" to "🇨🇳",
        "河北话" to "🇨🇳",
        "湖北话" to "🇨🇳",
        "湖南话" to "🇨🇳",
        "江西话" to "🇨🇳",
        "陕西话" to "🇨🇳",
    )

    val languagesByCode = mapOf(
        "en" to "🇺🇸",
        "zh" to "🇨🇳",
        "ja" to "🇯🇵",
        "ko" to "🇰🇷",
        "de" to "🇩🇪",
        "fr" to "🇫🇷",
        "es" to "🇪🇸",
        "it" to "🇮🇹",
        "ru" to "🇷🇺",
        "ar" to "🇸🇦",
        "pt" to "🇵🇹",
        "th" to "🇹🇭",
        "vi" to "🇻🇳",
        "id" to "🇮🇩",
        "hi" to "🇮🇳",
    )

    /** Returns the lower-cased tag only when the dialect is not a known one. */
    fun fallbackTag(selectedDialect: String?, candidateTag: String?): String? {
        val trimmedDialect = selectedDialect?.trim().orEmpty()
        // A null or blank dialect is never a key, so it always lets the tag through, while " 粤语 "
        // returns null.
        if (trimmedDialect !in dialectsByName) {
            return candidateTag?.trim()?.lowercase()?.takeIf { it.isNotEmpty() }
        }
        return null
    }

    /** Flag for a known dialect, else for the language tag, else an empty string. */
    fun resolveDisplayName(dialect: String?, languageTag: String?): String {
        val key = dialect?.trim().orEmpty()
        dialectsByName[key]?.let { return it }
        // Only exact matches count: " EN " gives the US flag, while "en-US" finds no entry and
        // yields an empty string.
        val tag = languageTag?.trim()?.lowercase().orEmpty()
        return languagesByCode[tag] ?: ""
    }
}
