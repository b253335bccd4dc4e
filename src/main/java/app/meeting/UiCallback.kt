/*
 * Packs several screens' callbacks into one function object, and kind decides how host, subject
 * and extra are cast and used. Kinds 0 to 2 launch an AppContainer call in the host scope. Kind 3
 * fills a lazy language list, and kind 4 stores a picked row's parsed key and forwards the row.
 * Any other kind handles a mic toggle.
 */
package app.meeting

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Callback shared by several screens; [kind] selects the behaviour. */
class UiCallback(
    val host: Any?,
    val subject: Any?,
    val extra: Any?,
    val kind: Int,
) : Function1<Any?, Any> {

    // The second state goes to [subject], the first to [extra].
    constructor(host: Any?, firstState: MutableState<*>, secondState: MutableState<*>, kind: Int) :
        this(host, secondState, firstState, kind)

    /**
     * Each branch casts its fields without checks. An instance built with arguments that do not
     * suit its kind throws a ClassCastException only when it is invoked.
     */
    override fun invoke(arg: Any?): Any = when (kind) {
        0 -> {
            val text = arg as String
            (host as CoroutineScope).launch { (subject as AppContainer).sendText(text, extra as MutableState<String>) }
            Unit
        }
        1 -> {
            val name = arg as String
            (host as CoroutineScope).launch { (subject as AppContainer).selectName(name, extra as State<String>) }
            Unit
        }
        2 -> {
            val retention = arg as RetentionPeriod
            (host as CoroutineScope).launch { (subject as AppContainer).setRetention(retention, extra as MutableIntState) }
            Unit
        }
        3 -> {
            val scope = arg as LazyListScope
            scope.item { LanguageListHeader() }
            val list = host as List<*>
            val selected = subject as String
            val onSelect = extra as (LanguageRow) -> Unit
            // A single header item comes first, then each item receives the whole list and its own
            // index.
            scope.items(list.size) { index -> LanguageListItem(selected, list, onSelect, index) }
            Unit
        }
        4 -> {
            val row = arg as LanguageRow
            val key = row.key
            (extra as MutableState<Any?>).value = Sets.parse(key)
            (subject as MutableState<Any?>).value = Sets.parse(key)
            (host as ((LanguageRow) -> Unit)?)?.invoke(row)
            Unit
        }
        else -> {
            // extra is set to true in both cases. A true argument clears the subject flag and
            // calls toggleMic, and a false one sets the flag.
            val enabled = arg as Boolean
            (extra as MutableState<Boolean>).value = true
            val toggle = subject as MutableState<Boolean>
            if (enabled) {
                toggle.value = false
                (host as LivePresenter).toggleMic()
            } else {
                toggle.value = true
            }
            Unit
        }
    }
}
