package app.api

/** 反馈提交的请求体；`platform` 与 `appVersion` 使用固定默认值。 */
data class SubmitRequest(
    val category: String,
    val body: String,
    val images: List<String>,
    val installationId: String?,
    val platform: String = "android",
    val appVersion: String = "0.5.0",
    val osVersion: String?,
    val attachDiagnostics: Boolean?,
)
