/*
 * Runs a two-argument callback whose meaning, and the types expected for its three stored values,
 * depend on variant. Every value is cast unchecked on each call, so a value of the wrong type
 * fails only when the callback is invoked.
 */
package app.live.ui

import androidx.compose.runtime.MutableState

// Variant 0 handles a language selection; any other variant applies a new scene context and terms.
class SceneEditCallback(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val variant: Int
) : Function2<Any?, Any?, kotlin.Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?) {
        when (variant) {
            0 -> {
                val langs = arg1 as Set<String>
                val selectedCode = arg2 as String?
                val items = first as List<TermImportAction>

                // With an empty list the default callback is skipped entirely, but the language
                // callback below still runs.
                if (items.isNotEmpty()) {
                    val onSelectDefault = second as Function1<Long?, kotlin.Unit>
                    var match: TermImportAction? = null
                    for (item in items) {
                        // The first item whose code equals selectedCode wins, and if none matches,
                        // onSelectDefault receives null.
                        if (item.code == selectedCode) {
                            match = item
                            break
                        }
                    }
                    onSelectDefault(match?.id)
                }
                // Nullable cast: a null third skips the language update, while the selected
                // languages are passed on as a list.
                val onSelectLanguage = third as Function1<List<String>, kotlin.Unit>?
                onSelectLanguage?.invoke(langs.toList())
            }
            else -> {
                val newContext = arg1 as String
                val newTerms = arg2 as List<String>
                val setText = first as MutableState<String>
                val setSelection = second as MutableState<Set<String>>
                val newTermText = third as MutableState<String>

                setText.value = newContext
                // Duplicate terms collapse here; for example, [a, a, b] becomes {a, b}.
                setSelection.value = newTerms.toSet()
                // Clears any half-typed new term so it does not carry over to the applied scene.
                newTermText.value = ""
            }
        }
    }
}
