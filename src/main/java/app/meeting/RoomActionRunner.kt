/*
 * Bundles several UI click actions behind one no-argument callback, and kind chooses the branch.
 * Each branch rereads the five Any? slots through unchecked casts, so every caller must put the
 * matching types in the matching slots or the call fails with a cast error. Kinds 0 to 6 have
 * their own branches, and any other value runs the meeting-form validation.
 */
package app.meeting

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.glossary.ui.ImportRow
import app.glossary.ui.Notice
import app.glossary.ui.importRows
import app.live.ui.SceneEditCallback
import app.meeting.ui.Invalid
import app.meeting.ui.MeetingDraft
import app.meeting.ui.OkWithValue
import app.ui.ModelOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RoomActionRunner(
    private val kind: Int,
    private val textState: Any?,
    private val ownerOrState: Any?,
    private val context: Any?,
    private val scopeOrState: Any?,
    private val stateOrCallback: Any?,
) : () -> Unit {
    // kind selects which of the bundled actions runs.
    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    override fun invoke() {
        when(kind) {
            0 -> {
                val t = textState as State<String>
        val c = ownerOrState as AppContainer
        val g = scopeOrState as GroupInfo
        val micPermLauncher = stateOrCallback as ActivityResultLauncher<String>
        val context = context as Context
                // Only with microphone permission does it fill the two cached fields and start the
                // progress repo; otherwise it asks for the permission and starts nothing in this
                // call.
                if (context.checkSelfPermission(
                        Manifest.permission.RECORD_AUDIO
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    c.cachedToken = g.id
                    c.cachedUserId = t.value
                    c.progressRepo.start()
                } else micPermLauncher.launch(Manifest.permission.RECORD_AUDIO)
            }
            1 -> {
                val summary = textState as MutableState<String?>
          // A null summary makes the click do nothing.
          val ts = summary.value ?: return
          val context = context as Context
          val toast = stateOrCallback as MutableState<app.history.HistorySummaryUi>
          val c = ownerOrState as AppContainer
          val scope = scopeOrState as CoroutineScope
          // The copy runs in a coroutine, so invoke returns before it finishes.
          scope.launch {
              CopySessionSummaryAction(c, ts, context, toast).invoke()
          }
            }
            2 -> {
                val state = textState as MutableState<String>
        val state1 = context as MutableState<String>
        val state2 = ownerOrState as MutableState<String>
        val state3 = scopeOrState as MutableState<String>
        val state4 = stateOrCallback as MutableState<Boolean>
        // Clears the four text fields and sets the flag to true.
        state.value = ""
        state1.value = ""
        state2.value = ""
        state3.value = ""
        state4.value = true
            }
            3 -> {
        val text = textState as MutableState<String>
        val onImported = context as (List<ImportRow>) -> Unit
        val onNotice = ownerOrState as (Notice) -> Unit
        val err = scopeOrState as MutableState<String?>
        val adding = stateOrCallback as MutableState<Boolean>
        importRows(text, onImported, onNotice, err, adding)
            }
            4 -> {
                val isMulti = (textState as MutableState<Boolean>)
        val c = (ownerOrState as State<String>).value.trim()
        val l = (scopeOrState as State<String>).value.trim()
        val childInput = (stateOrCallback as State<String>).value
        // This cast smart-casts context, so it can be called directly below.
        context as (String, String, List<String>) -> Unit
        // Each line is trimmed and blank lines are dropped, so the three lines "a", "" and " b"
        // give [a, b].
        val childList = childInput.lines().map(String::trim).filter(String::isNotEmpty)
        // The flag is reset before the callback runs.
        isMulti.value = false
        context(c, l, childList)
            }
            5 -> {
                val single = textState as State<ModelOption>
        val multiCode = ownerOrState as State<Set<String>>
        val singleCode = scopeOrState as State<Set<String>>
        val childInput = stateOrCallback as State<String>
        context as (Set<String>, String) -> Unit
          // The multi set is used only when the chosen option is MULTI; otherwise the single set
          // is used.
          val targetsToUse = if (single.value == ModelOption.MULTI) multiCode.value else singleCode.value
          context(targetsToUse, childInput.value)
            }
            6 -> {
                val rawInput =
          textState as State<String>
              // Splits on newlines, ASCII commas and full-width commas, so x, y and z separated by
              // any of these give three trimmed entries.
              val input = rawInput.value
                .split('\n', ',', '，').map { it.trim() }.filter(String::isNotBlank)
          val childInput = ownerOrState as State<String>
          val viewModel = scopeOrState as MutableState<String>
          val showDialog = stateOrCallback as MutableState<Set<String>>
          val onStart = context as (String, String, List<String>, SceneEditCallback, StateSetterAction) -> Unit
              // Adding the list to the set drops entries already present, and the merged set is
              // turned back into a list for the callback.
              onStart(childInput.value, viewModel.value, (showDialog.value + input).toList(),
            SceneEditCallback(viewModel, showDialog, rawInput, 1),StateSetterAction(16, viewModel as MutableState<Any?>))
            }
            else -> {
                val title = (context as String).trim()
        val billingMode = ownerOrState as String
        // An empty title fails at once; a limit of "abc" or " 1 " fails, while " 5 " gives a draft
        // with 5.
        val result = if (title.isEmpty()) {
            Invalid("会议名称不能为空")
        } else {
            val max = (scopeOrState as String).trim().toIntOrNull()
            when {
                max == null -> Invalid("人数上限请填 2 以上的整数")
                max < 2 -> Invalid("人数上限至少 2")
                else -> OkWithValue(
                    MeetingDraft(title = title, maxParticipants = max, billingMode = billingMode),
                )
            }
        }
          val error = textState as MutableState<String?>
        val onCreate = stateOrCallback as (String, String, Int?) -> Unit
              // An invalid form only sets the error text, while a valid one clears it before
              // onCreate gets the draft's title, billing mode and limit.
              when (result) {
            is Invalid -> error.value = result.message
            is OkWithValue -> {
                error.value = null
                val draft = result.value
                onCreate(draft.title, draft.billingMode, draft.maxParticipants)
            }
        }
            }
        }
    }
}
