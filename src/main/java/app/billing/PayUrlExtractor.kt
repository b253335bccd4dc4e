/*
 * Pulls a payment link out of a JSON response text with regexes, trying the keys in urlKeys in
 * order and returning the first value that is a non-blank https URL with a host.
 */
package app.billing

object PayUrlExtractor {
    val urlKeys: List<String> = listOf(
        "payUrl", "payH5Url", "h5Url", "redirectUrl", "url"
    )

    fun isValidHttpsUrl(s: String): Boolean {
        if (s.isBlank()) return false
        val trimmed = s.trim()
        if (!trimmed.startsWith("https://", ignoreCase = true)) return false
        val afterScheme = trimmed.substring("https://".length)
        val hostEnd = afterScheme.indexOfFirst { it == '/' || it == '?' || it == '#' }
        val host = if (hostEnd == -1) afterScheme else afterScheme.substring(0, hostEnd)
        return host.isNotBlank()
    }

    fun extractPayUrl(json: String?): String? {
        if (json.isNullOrBlank()) return null
        for (key in urlKeys) {
            // The leading quote keeps "url" from matching inside "payUrl". Only the first
            // occurrence of each key is checked.
            val pattern = """"${Regex.escape(key)}"\s*:\s*"([^"]*)""""
            val matcher = Regex(pattern).find(json) ?: continue
            val candidate = matcher.groupValues.getOrNull(1).orEmpty()
            if (candidate.isNotBlank() && isValidHttpsUrl(candidate)) {
                return candidate
            }
        }
        return null
    }
}
