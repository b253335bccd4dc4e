/*
 * A suspend callable that returns whatever the repository's session store loads.
 */
package app.meeting

/**
 * 当前会话加载器
 * <p>
 * 加载当前登录用户的会话信息
 */
class CurrentSessionLoader(
    private val appState: SceneRepository
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        return appState.sessionStore.loadSession()
    }
}
