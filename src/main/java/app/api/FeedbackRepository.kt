/*
 * Feedback calls, each a suspend function returning AuthResult; an image upload and a submission
 * both answer with a nullable string.
 */
package app.api

import core.AuthResult

/** 问题反馈接口：截图上传、提交、列出我提过的。 */
interface FeedbackRepository {
    suspend fun uploadFeedbackImage(bytes: ByteArray, contentType: String): AuthResult<String?>

    suspend fun submitFeedback(request: SubmitRequest): AuthResult<String?>

    suspend fun listFeedback(limit: Int?): AuthResult<List<FeedbackItem>>
}
