/*
 * Carries one crash report with app and OS versions, error details and recent log lines.
 */
package app.api

data class CrashReport(
    val installationId: String,
    val platform: String,
    val appVersion: String,
    val osVersion: String?,
    val kind: String,
    val message: String,
    val stack: String?,
    val recentLog: List<String>,
)
