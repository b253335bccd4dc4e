/*
 * Refreshes the access token through the container's auth repository and maps each RefreshResult
 * case to a RefreshOutcome, logging under the LiveController tag. Renewed maps to RENEWED.
 * Rejected clears the stored session with the server error and maps to DEAD. Failed keeps the user
 * logged in and maps to UNAVAILABLE so the user can retry.
 */
package app.meeting

import app.auth.RefreshResult
import app.live.RefreshOutcome

/**
 * 刷新 access token，并把结果映射成 [RefreshOutcome]。
 */
internal class RefreshTokenCall(
    private val controller: AppContainer,
) {
    suspend operator fun invoke(): RefreshOutcome {
        val result = controller.authRepoState.value.refreshAccessToken()
        return when (result) {
            is RefreshResult.Renewed -> {
                controller.logger.i("LiveController", "token 已刷新（轮换），用新凭据重连")
                RefreshOutcome.RENEWED
            }

            is RefreshResult.Rejected -> {
                controller.logger.w(
                    "LiveController",
                    "刷新被服务端拒（${result.error.code}），会话已死",
                    null,
                )
                // Only a server rejection clears the session here. The Failed branch leaves it
                // intact.
                controller.settingsRepo.clearSession(result.error)
                RefreshOutcome.DEAD
            }

            is RefreshResult.Failed -> {
                controller.logger.w(
                    "LiveController",
                    "刷新没成功但不是凭据被拒（${result.error.code}）：保持登录态，等用户重试",
                    null,
                )
                RefreshOutcome.UNAVAILABLE
            }
        }
    }
}
