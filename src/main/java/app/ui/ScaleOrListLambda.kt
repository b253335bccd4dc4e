/*
 * One callable with two roles chosen by kind: with 0 it treats its argument as a
 * GraphicsLayerScope and sets both scales from the State's Float, with any other value it treats
 * it as a LazyListScope and emits one FeedbackItemContent per FeedbackState2 item, keyed by id. A
 * mismatched argument or state value fails with ClassCastException.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import app.feedback.FeedbackItemContent
import app.feedback.FeedbackState2

internal class ScaleOrListLambda(
    private val state: State<*>,
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(obj: Any) {
        when (kind) {
            // Press scale applied in a graphics layer
            0 -> {
                obj as GraphicsLayerScope
                obj.scaleX = state.value as Float
                obj.scaleY = state.value as Float
            }
            // Feedback entries of a LazyColumn
            else -> {
                obj as LazyListScope
                val currentFeedbackItems = (state.value as FeedbackState2).items
                obj.items(
                    currentFeedbackItems,
                    key = { it.id },
                ) { item ->
                    FeedbackItemContent(item)
                }
            }
        }
    }
}
