/*
 * Reloads the scene list only when forced, and skips loadSceneList when the cache holds a fresh
 * entry.
 */
package app.meeting

internal class SceneLoadJob(private val viewModel: AppContainer, private val forceRefresh: Boolean) {
    suspend fun run() {
        if (!forceRefresh) return
        viewModel.onAccountChanged()
        // Fresh means stored under "scenes" for the current account revision within 300000 ms,
        // which is five minutes.
        val cached = viewModel.sceneCache.getFresh("scenes", viewModel.accountRevision, 300000L)
        if (cached != null) {
            viewModel.logger.info("Scenes", "命中进程内缓存，不重拉（${viewModel.scenes.value.size} 个场景）")
        } else {
            viewModel.loadSceneList()
        }
    }
}
