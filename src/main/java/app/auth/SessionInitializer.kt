package app.auth

/**
 * 冷启动会话初始化协程：在后台跑（调用方 launch）。
 */
class SessionInitializer(private val owner: AuthSession) {
    suspend fun start() {
        try {
            // accountChecked becomes true even if verifyAccount throws or is cancelled.
            owner.verifyAccount()
        } finally {
            // 无论初始化成功与否都置位。
            owner.accountChecked.value = true
        }
    }
}
