/*
 * Builds a suspend block that calls ViewAttachedEffect only when the block runs, not when this
 * function is called.
 */
package app.auth.ui

import android.view.View
import d0.o_2
import kotlinx.coroutines.CoroutineScope
import x0.g1_2

internal fun viewAttachedEffectBlock(
    stateHolder: o_2,
    viewTree: g1_2,
    attachedView: View,
): suspend CoroutineScope.() -> Unit = {
    ViewAttachedEffect(stateHolder, viewTree, attachedView)
}
