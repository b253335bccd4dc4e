package app.api

/** 一条同意记录：某目的在某 [version] 上的授权状态。 */
data class ConsentRecord(
    val purpose: String,
    val version: String,
    val granted: Boolean,
    val updatedAtMs: Long?,
)
