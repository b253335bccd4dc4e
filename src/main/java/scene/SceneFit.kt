package scene

import app.scenes.SceneListItem

/** How a scene's terms fit the server's cap on terms. */
sealed interface SceneFit

/** Every term goes out with the session. */
data class FullScene(val scene: SceneListItem) : SceneFit

/** Only the first [limit] terms go out; [dropped] are left behind. */
data class TruncatedScene(val scene: SceneListItem, val limit: Int, val dropped: Int) : SceneFit {
    fun message(): String = "场景「${scene.name}」有 ${limit + dropped} 个术语，超过上限 $limit 个，只带前 $limit 个"
}
