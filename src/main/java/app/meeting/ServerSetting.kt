package app.meeting

/**
 * Where the app's servers are: the system property translate.server (for example
 * http://127.0.0.1:8080, a server on this machine) stands in for each host; the paths stay.
 */
object ServerSetting {
    fun base(host: String): String =
        System.getProperty("translate.server")?.trim()?.trimEnd('/')?.takeIf { it.isNotEmpty() } ?: host
}
