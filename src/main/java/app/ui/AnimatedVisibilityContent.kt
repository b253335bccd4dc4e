/*
 * Animated-visibility content that remembers a ShareExportAction callback built from a coroutine
 * scope, a LazyListState and an item list, then hands it to Constants.content. The scope and items
 * are compared by instance and the list state with changed, inside a replace group so the
 * remembered slot keeps a fixed position.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import app.meeting.ShareExportAction
import kotlinx.coroutines.CoroutineScope

class AnimatedVisibilityContent(
    private val scope: CoroutineScope,
    private val transition: LazyListState,
    private val items: List<Any>
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope, composer: Composer, par: Int) {
        composer.startReplaceGroup(2062237262)
        // The callback is kept across recompositions and rebuilt only when one of its inputs changes
        val invalid = composer.changedInstance(scope) or composer.changed(transition) or
            composer.changedInstance(items)
        var remembered = composer.rememberedValue()
        // Composer.Empty marks a slot never written, so the first composition always builds the
        // callback.
        if (invalid || remembered === Composer.Empty) {
            remembered = ShareExportAction(scope, transition, items, 4)
            composer.updateRememberedValue(remembered)
        }
        @Suppress("UNCHECKED_CAST")
        val rememberedScope = remembered as () -> Unit
        composer.endReplaceGroup()
        Constants.content(rememberedScope, composer)
    }
}
