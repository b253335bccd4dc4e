/*
 * Runs the server logout through the repository first, then resets sync time, tokens, session
 * state and quota state on the owner.
 */
package app.auth

/**
 * 登出协程：发登出请求 + 清本地 token + 会话 / 配额状态归零。
 *
 * 服务端吊销失败也照样本地退出，只记一条警告。
 */
class LogoutCoroutine(private val owner: AuthSession) {
    suspend fun start() {
        val apiOutcome = owner.repo.logOut()

        owner.lastSyncTime = 0L
        owner.tokens.clear()
        owner.sessionState.value = LoggedOut(null)
        owner.quotaState.value = QuotaState()

        // The outcome is checked only after local state is reset, so a failed server call cannot
        // block the local logout.
        if (!apiOutcome.isSuccess) {
            owner.logger.warn("AuthSession", "服务端吊销失败（${apiOutcome.errorOrNull()?.code}），本地已退出")
        }
    }
}
