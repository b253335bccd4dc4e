package app.api

/** 我提过的一条反馈。 */
data class FeedbackItem(
    val feedbackId: String,
    val category: String,
    val status: String,
    val body: String,
    val images: List<String>,
    val createdAtIso: String,
)
