/*
 * Holds fixed catalog data and a per-mode multiplier rule. The init block runs once, when the
 * object is first initialised, and builds two flag tables through mapOf: 24 dialect-name entries
 * and 15 two-letter language-code entries. multiplierFor is the only function and depends on
 * neither table.
 */
package app.ui

object LanguageCatalog {
    /**
     * As a const val, DEFAULT_INDEX is inlined at each use, so reading it does not initialise the
     * object or run the init block.
     */
    const val DEFAULT_INDEX = 0

    /**
     * Calling multiplierFor is what triggers this block; Kotlin object initialisation runs it
     * once, even when several threads reach the object at the same time.
     */
    init {
        // Flag per dialect name and per language code; the maps are built but not kept
        val dialectEntries = arrayOf(
            Pair(
                "\u666E\u901A\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u7CA4\u8BED",
                "\uD83C\uDDED\uD83C\uDDF0"
            ),
            Pair(
                "\u5434\u8BED",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u95FD\u5357\u8BED",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u5BA2\u5BB6\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u8D63\u8BED",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u6E58\u8BED",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u664B\u8BED",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u56DB\u5DDD\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u4E1C\u5317\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u6CB3\u5357\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u5C71\u4E1C\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u5B89\u5FBD\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u798F\u5EFA\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u7518\u8083\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u5E7F\u4E1C\u8BDD",
                "\uD83C\uDDED\uD83C\uDDF0"
            ),
            Pair(
                "\u5E7F\u897F\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u8D35\u5DDE\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u6D77\u5357\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u6CB3\u5317\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u6E56\u5317\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u6E56\u5357\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u6C5F\u897F\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "\u9655\u897F\u8BDD",
                "\uD83C\uDDE8\uD83C\uDDF3"
            )
        )
        // mapOf keeps the last pair when keys repeat; values may repeat freely, and several
        // dialect entries share the same flag.
        mapOf(*dialectEntries)
        // Built the same way as the dialect table, keyed by language code instead of dialect name.
        val languageEntries = arrayOf(
            Pair(
                "en",
                "\uD83C\uDDFA\uD83C\uDDF8"
            ),
            Pair(
                "zh",
                "\uD83C\uDDE8\uD83C\uDDF3"
            ),
            Pair(
                "ja",
                "\uD83C\uDDEF\uD83C\uDDF5"
            ),
            Pair(
                "ko",
                "\uD83C\uDDF0\uD83C\uDDF7"
            ),
            Pair(
                "de",
                "\uD83C\uDDE9\uD83C\uDDEA"
            ),
            Pair(
                "fr",
                "\uD83C\uDDEB\uD83C\uDDF7"
            ),
            Pair(
                "es",
                "\uD83C\uDDEA\uD83C\uDDF8"
            ),
            Pair(
                "it",
                "\uD83C\uDDEE\uD83C\uDDF9"
            ),
            Pair(
                "ru",
                "\uD83C\uDDF7\uD83C\uDDFA"
            ),
            Pair(
                "ar",
                "\uD83C\uDDF8\uD83C\uDDE6"
            ),
            Pair(
                "pt",
                "\uD83C\uDDF5\uD83C\uDDF9"
            ),
            Pair(
                "th",
                "\uD83C\uDDF9\uD83C\uDDED"
            ),
            Pair(
                "vi",
                "\uD83C\uDDFB\uD83C\uDDF3"
            ),
            Pair(
                "id",
                "\uD83C\uDDEE\uD83C\uDDE9"
            ),
            Pair(
                "hi",
                "\uD83C\uDDEE\uD83C\uDDF3"
            )
        )
        mapOf(*languageEntries)
    }

    /**
     * Returns i minus one, floored at zero, for MULTI and a flat 1.0 for every other mode. For
     * MULTI, i = 3 gives 2.0 and i = 1 gives 0.0, while i = 0 or i = -5 also gives 0.0 because
     * maxOf keeps 0 over -1 or -6; the subtraction happens in Int before the conversion to Double.
     */
    fun multiplierFor(mode: ModelOption, i: Int): Double {
        return if (mode == ModelOption.MULTI) {
            maxOf(0, i - 1).toDouble()
        } else {
            1.0
        }
    }
}
