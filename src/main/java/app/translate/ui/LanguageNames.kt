package app.translate.ui

object LanguageNames {

    /**
     * Only three codes are known; "zh-Hans" or "zh_TW" resolve through "zh", others return the
     * code itself.
     */
    private val nameByCode: Map<String, String> = mapOf(
        "ru" to "俄语",
        "zh" to "中文",
        "en" to "英语",
    )

    /** Prefers a non-blank given name, then the known name of the code or of its primary subtag. */
    @Suppress("unused")
    fun displayName(code: String, name: String?): String =
        name?.takeIf { it.isNotBlank() }
            ?: nameByCode[code]
            ?: nameByCode[code.substringBefore('-').substringBefore('_')]
            ?: code

    @Suppress("unused")
    @JvmStatic
    fun languagePairLabel(
        source: String,
        target: String,
        outputLanguageName: String?,
        inputLanguageName: String?,
    ): String = "${displayName(source, inputLanguageName)} → ${displayName(target, outputLanguageName)}"
}
