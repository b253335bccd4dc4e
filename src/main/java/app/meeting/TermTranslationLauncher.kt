/*
 * Being a three-argument function, it can be passed as a callback; each call launches a
 * GroupInfoLoader in the scope and returns at once.
 */
package app.meeting

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 在给定作用域内启动字词释义 / 译文请求。 */
class TermTranslationLauncher(
    private val scope: CoroutineScope,
    private val host: SceneRepository,
    private val callback: (String) -> Unit,
) : (String?, String, String) -> Unit {
    override fun invoke(mode: String?, term: String, translation: String) {
        scope.launch {
            GroupInfoLoader(host, mode, term, translation, callback).invoke()
        }
    }
}
