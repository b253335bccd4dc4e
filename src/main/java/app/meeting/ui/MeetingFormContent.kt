/*
 * Renders a meeting form whose values all live in MutableState objects owned by the caller. Each
 * keystroke writes the typed text back to its own state and also clears the shared error state.
 * The caller therefore decides when an error appears, and any later edit in any field hides it.
 */
package app.meeting.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import app.ui.AppColors
import app.ui.Dimens
import app.ui.LangPickerSpacing

/** 会议表单：说明文字、三个单行输入框，以及下面共用的错误提示。 */
@Composable
internal fun MeetingFormContent(
    theme: AppColors,
    nameState: MutableState<String>,
    peopleLimitState: MutableState<String>,
    micLimitState: MutableState<String>,
    commonState: MutableState<String?>
) {
    Column(modifier = Modifier) {
        // This note is static text only, and the form does not enforce the 60-person default or
        // the 2-hour limit.
        Text(
            "默认 60 人（含主持人），" +
                "单场最长 2 小时。" +
                "上限只影响入场，不参与计费。",
            color = theme.onSurfaceVariant,
            fontSize = Dimens.textSmall
        )
        // The name, people-limit and mic-limit fields all store raw text without parsing it, so
        // "abc" in a limit field is kept exactly as typed.
        OutlinedTextField(
            value = nameState.value, onValueChange = { nameState.value = it; commonState.value = null },
            modifier = Modifier.fillMaxWidth().padding(top = LangPickerSpacing.medium)
                .semantics { contentDescription = "会议名称（输入框）" },
            label = { Text("会议名称") },
            supportingText = { Text("选填") },
            singleLine = true
        )
        // Clearing commonState here means that an error about any field disappears as soon as this
        // field is edited.
        OutlinedTextField(
            value = peopleLimitState.value, onValueChange = { peopleLimitState.value = it; commonState.value = null },
            modifier = Modifier.fillMaxWidth().padding(top = LangPickerSpacing.medium)
                .semantics { contentDescription = "人数上限（输入框）" },
            label = { Text("人数上限") },
            singleLine = true
        )
        OutlinedTextField(
            value = micLimitState.value, onValueChange = { micLimitState.value = it; commonState.value = null },
            modifier = Modifier.fillMaxWidth().padding(top = LangPickerSpacing.medium)
                .semantics { contentDescription = "麦位上限（输入框）" },
            label = { Text("麦位上限") },
            singleLine = true
        )
        // Any non-null value shows the error line; for example, an empty string still adds an
        // empty red line with small top padding. The `?: ""` is there because the state is read
        // twice and cannot be smart-cast.
        if (commonState.value != null) Text(
            commonState.value ?: "",
            color = theme.error,
            fontSize = Dimens.textSmall,
            modifier = Modifier.padding(top = LangPickerSpacing.small)
        )
    }
}
