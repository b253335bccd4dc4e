/*
 * Holds a parent link and a coroutine scope for nested scrolling. Each fling call forwards to what
 * findNearestAncestor returns for the parent. It yields Velocity.Zero when the parent is null, its
 * pDispatch is false, or no ancestor is found. requireNestedScope reads the scope through
 * scopeProvider and fails when none is available.
 */
package app.scroll

import androidx.compose.ui.node.findNearestAncestor
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope

internal class NestedScrollDelegate {
    /**
     * Flings are dispatched to the nearest ancestor of this node
     */
    var parent: NestedScrollParent? = null

    var scope: CoroutineScope? = null

    /**
     * Supplies the scope returned by [requireNestedScope]
     */
    var scopeProvider: () -> CoroutineScope? = ::scope

    suspend fun dispatchPreFling(available: Velocity): Velocity {
        return parent?.takeIf { it.pDispatch }
            ?.findNearestAncestor()
            ?.dispatchPreFling(available)
            ?: Velocity.Zero
    }

    suspend fun dispatchPostFling(
        consumed: Velocity,
        available: Velocity,
    ): Velocity {
        return parent?.takeIf { it.pDispatch }
            ?.findNearestAncestor()
            ?.dispatchPostFling(consumed, available)
            ?: Velocity.Zero
    }

    /**
     * error throws IllegalStateException whenever the provider returns null.
     */
    fun requireNestedScope(): CoroutineScope {
        return scopeProvider()
            ?: error(
                "in order to access nested coroutine scope you need to attach dispatcher to " +
                        "the `Modifier.nestedScroll` first.",
            )
    }
}
