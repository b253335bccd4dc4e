/*
 * Provides one zero-argument click handler whose untyped constructor slots mean different things
 * per kind. Kinds 0, 1 and 2 launch a PayJob, a MeetingLoadJob or a MeetingShareJob in the passed
 * scope; other kinds validate and save a glossary term synchronously. The two secondary
 * constructors fix the slot layout for kinds 0 and 1, while kind 2 and the save path need the
 * primary constructor with arguments that match the casts in invoke, or it throws
 * ClassCastException.
 */
package app.meeting

import android.content.Context
import androidx.compose.runtime.MutableState
import app.glossary.ui.Notice
import app.pay.PayPlan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click action whose behaviour is chosen by [kind]; any kind other than 0, 1 and 2 validates and saves a glossary term.
 */
class TermSaveAction(
    private val scopeOrTerms: Any?,
    private val containerOrOriginal: Any?,
    private val modelOrNotify: Any?,
    private val extra: Any?,
    private val primaryState: MutableState<*>,
    private val secondaryState: MutableState<*>,
    private val resultState: MutableState<*>,
    private val kind: Int
) : () -> Unit {

    /**
     * Maps busy to primaryState, error to secondaryState, result to resultState and progress to
     * extra, with kind 0.
     */
    constructor(
        scope: CoroutineScope,
        busy: MutableState<Boolean>,
        error: MutableState<*>,
        container: AppContainer,
        plan: PayPlan,
        result: MutableState<*>,
        progress: M.p0_2
    ) : this(scope, container, plan, progress, busy, error, result, 0)

    /**
     * Reorders the states: fourth goes to extra, while first, second and third fill primaryState,
     * secondaryState and resultState, with kind 1.
     */
    constructor(
        scope: CoroutineScope,
        container: AppContainer,
        item: MeetingItem,
        first: MutableState<*>,
        second: MutableState<*>,
        third: MutableState<*>,
        fourth: MutableState<*>
    ) : this(scope, container, item, fourth, first, second, third, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val busy = primaryState as MutableState<Boolean>
                // Ignores clicks while busy is true; otherwise it marks busy and clears the
                // previous error before launching the payment.
                if (!busy.value) {
                    busy.value = true
                    (secondaryState as MutableState<Any?>).value = null
                    val container = containerOrOriginal as AppContainer
                    val plan = modelOrNotify as PayPlan
                    val progress = extra as M.p0_2
                    (scopeOrTerms as CoroutineScope).launch {
                        PayJob(container, plan, busy, resultState, secondaryState, progress).invoke()
                    }
                }
            }
            1 -> {
                val container = containerOrOriginal as AppContainer
                val item = modelOrNotify as MeetingItem
                val fourth = extra as MutableState<*>
                (scopeOrTerms as CoroutineScope).launch {
                    MeetingLoadJob(container, item, primaryState, secondaryState, resultState, fourth).invoke()
                }
            }
            2 -> {
                val container = containerOrOriginal as AppContainer
                val item = modelOrNotify as MeetingItem
                val context = extra as Context
                (scopeOrTerms as CoroutineScope).launch {
                    MeetingShareJob(container, item, context, primaryState, secondaryState, resultState).invoke()
                }
            }
            else -> {
                // Save slots: scopeOrTerms is the existing term list, containerOrOriginal the term
                // being edited or null, modelOrNotify the notice callback, extra the save
                // callback, and the primary and secondary states hold the typed term and
                // translation.
                val term = primaryState.value as String
                val translation = secondaryState.value as String
                val existing = scopeOrTerms as List<String>
                val trimmedTerm = term.trim()
                val original = containerOrOriginal as String?
                val message: String? =
                    if (trimmedTerm.isEmpty() || translation.trim().isEmpty()) {
                        "\u539f\u8bcd\u4e0e\u8bd1\u6cd5\u90fd\u4e0d\u80fd\u7a7a"
                    } else {
                        val trimmedOriginal = original?.trim()
                        // An existing term is a duplicate unless it is the one being edited
                        if (existing.any { it.trim() == trimmedTerm && it.trim() != trimmedOriginal }) {
                            "\u672f\u8bed\u5e93\u91cc\u5df2\u7ecf\u6709\u8fd9\u4e2a\u8bcd\u4e86"
                        } else {
                            null
                        }
                    }
                val notify = modelOrNotify as (Notice) -> Unit
                // A blank term or translation, or a duplicate, produces a non-success notice and
                // saves nothing.
                if (message != null) {
                    notify(Notice(message, false))
                } else {
                    // Values are re-read and trimmed, so the save callback never receives
                    // surrounding whitespace; resultState is reset to null afterwards.
                    val newTerm = (primaryState.value as String).trim()
                    val newTranslation = (secondaryState.value as String).trim()
                    (extra as (String?, String, String) -> Unit).invoke(original, newTerm, newTranslation)
                    (resultState as MutableState<Any?>).value = null
                    notify(Notice.success("\u5df2\u4fdd\u5b58"))
                }
            }
        }
    }
}
