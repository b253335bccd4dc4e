/*
 * Renders the feedback form from a FeedbackPresenter's state and sends every user action back to
 * the presenter. The screen keeps no form data of its own: the chosen type, the text, the
 * screenshots, the diagnostics switch, submitting and the banners are all read from the
 * presenter's state snapshot. The screen redraws when that state changes. On entry it calls load()
 * once and moves focus to the description field. A fixed top bar sits above a scrolling column of
 * sections. Only the submit check and the character counters are computed here, from the
 * description length and MAX_LENGTH.
 */
@file:JvmName("FeedbackScreenKt")
package app.feedback

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import app.ui.AppCorners
import app.ui.LangPickerSpacing
import app.ui.ModuleDivider
import app.ui.SquareSwitch
import app.ui.ThemeAccessors
import app.ui.Ui2PrimaryButton

/**
 * The history and back buttons call the caller's lambdas directly and do not go through the
 * presenter.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class, ExperimentalComposeUiApi::class)
@Composable
fun FeedbackScreen(
    presenter: FeedbackPresenter,
    onOpenHistory: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // collectAsState recomposes the screen on each new state, and every section below reads this
    // one snapshot.
    val state by presenter.state.collectAsState()
    val colors = ThemeAccessors.colors
    // A LaunchedEffect keyed on Unit runs once each time the screen enters composition, not on
    // recompositions. Leaving and returning to the screen therefore calls load() again.
    LaunchedEffect(Unit) { presenter.load() }

    // Lets the user pick screenshots; the chosen URIs are handed to the presenter.
    val picker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetMultipleContents(),
    ) { uris -> presenter.onImagesPicked(uris) }
    // remember keeps one FocusRequester across recompositions, so the text field's modifier and
    // the focus effect share the same instance.
    val focusRequester = remember { FocusRequester() }
    // The effect starts only after the first composition is applied. By then the description field
    // that carries this requester is attached to the layout.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

    // The top bar sits outside the scrolling column, so it stays in place while the form scrolls.
    Column(modifier = modifier.fillMaxSize().background(colors.background)) {
        // With zero windowInsets, the bar adds no padding of its own for system bars.
        TopAppBar(
            title = { Text("意见反馈") },
            navigationIcon = {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
                }
            },
            actions = {
                TextButton(onClick = onOpenHistory) { Text("历史") }
            },
            windowInsets = WindowInsets(0, 0, 0, 0),
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = colors.background,
                navigationIconContentColor = colors.secondaryText,
                titleContentColor = colors.onBackground,
                actionIconContentColor = colors.secondaryText,
            ),
        )
        // imePadding comes before verticalScroll, so the keyboard shrinks the scroll viewport
        // rather than covering its lower part. This keeps the text field and the submit bar
        // reachable by scrolling while typing.
        Column(modifier = Modifier
            .imePadding()
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(vertical = LangPickerSpacing.medium)) {
            // Type chip row.
            SectionHeader("类型")
            FlowRow(modifier = Modifier.fillMaxWidth().padding(horizontal = LangPickerSpacing.large), horizontalArrangement = Arrangement.spacedBy(LangPickerSpacing.medium), verticalArrangement = Arrangement.spacedBy(LangPickerSpacing.small)) {
                // A chip is selected when its type equals state.type. If state.type is not in
                // state.types, no chip shows as selected.
                state.types.forEach { type ->
                    FilterChip(
                        selected = state.type == type,
                        onClick = { presenter.onTypeSelected(type) },
                        label = { Text(type.label, color = colors.onBackground) },
                    )
                }
            }
            ModuleDivider(Modifier.padding(vertical = LangPickerSpacing.medium))
            // Description field.
            OutlinedTextField(
                value = state.description,
                onValueChange = { presenter.onDescriptionChanged(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = LangPickerSpacing.large)
                    .semantics { testTagsAsResourceId = true }
                    .testTag("feedbackBodyField")
                    .focusRequester(focusRequester),
                label = { Text("问题描述") },
                isError = MAX_LENGTH - state.description.length < 0,
                supportingText = { Text("${state.description.length}/$MAX_LENGTH") },
                minLines = 5,
                shape = RoundedCornerShape(AppCorners.small),
            )
            // The limit the submit check uses; past it the number goes negative.
            Text("还可以写 ${MAX_LENGTH - state.description.length} 字", modifier = Modifier.padding(horizontal = LangPickerSpacing.large), color = colors.secondaryText, style = MaterialTheme.typography.bodySmall)
            ModuleDivider(Modifier.padding(vertical = LangPickerSpacing.medium))
            // Selected screenshots, one row each with a remove button.
            SectionHeader("截图（最多 3 张）")
            // Rows are numbered from the list position, so removing the first of three screenshots
            // renumbers the others as 1 and 2.
            state.images.forEachIndexed { index, uri ->
                Row(modifier = Modifier.fillMaxWidth().padding(horizontal = LangPickerSpacing.large, vertical = LangPickerSpacing.small), verticalAlignment = Alignment.CenterVertically) {
                    // lastPathSegment is null for a URI without a path, and the row then shows the
                    // generic "selected screenshot" label. Otherwise the segment goes through
                    // C5.l_2.Q0 with 24.
                    Text(
                        text = "第 ${index + 1} 张：${uri.lastPathSegment?.let { C5.l_2.Q0(24, it) } ?: "已选截图"}",
                        modifier = Modifier.weight(1f, true),
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Removal passes the URI itself, not its index, to the presenter.
                    TextButton(onClick = { presenter.onImageRemoved(uri) }, shape = RoundedCornerShape(AppCorners.small)) { Text("删除") }
                }
            }
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = LangPickerSpacing.large), horizontalArrangement = Arrangement.spacedBy(LangPickerSpacing.medium), verticalAlignment = Alignment.CenterVertically) {
                OutlinedButton(onClick = { picker.launch("image/*") }, enabled = state.canAddImage && !state.isSubmitting, shape = RoundedCornerShape(AppCorners.small)) {
                    Text(if (state.images.isEmpty()) "添加截图" else "继续添加")
                }
                // The "3" in this counter is written into the text and is separate from the
                // canAddImage flag that actually enables the button.
                Text("已选 ${state.images.size}/3 张", color = colors.secondaryText, style = MaterialTheme.typography.bodySmall)
            }
            ModuleDivider(Modifier.padding(vertical = LangPickerSpacing.medium))
            // Version row.
            ListItem(
                headlineContent = { Text("版本信息") },
                supportingContent = { Text("随反馈一起提交", color = colors.secondaryText) },
                trailingContent = { Text(state.versionInfo.name) },
                colors = ListItemDefaults.colors(containerColor = Color.Transparent),
            )
            // Diagnostics switch: what it covers, and that nothing is sent while it is off.
            Column(modifier = Modifier.padding(horizontal = LangPickerSpacing.large)) {
                // Toggling only forwards the new value to onDiagnosticsChanged, and the switch
                // reflects it after the presenter emits new state.
                SquareSwitch(state.includeDiagnostics, { presenter.onDiagnosticsChanged(it) }, "附带排查信息")
                Text("版本、系统与最近的运行记录；关着时不发送任何内容。", color = colors.secondaryText, style = MaterialTheme.typography.bodySmall)
            }
            ModuleDivider(Modifier.padding(vertical = LangPickerSpacing.medium))
            // Submit bar: disabled while submitting, or when the text is blank or too long.
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = LangPickerSpacing.large), verticalAlignment = Alignment.CenterVertically) {
                // Worked cases for the enabled check: an empty or whitespace-only description is
                // disabled. A length equal to MAX_LENGTH is enabled. A length of MAX_LENGTH plus
                // one is disabled. That last case matches the point where the field's isError
                // turns on, since MAX_LENGTH minus the length drops below zero.
                Ui2PrimaryButton(
                    text = if (state.isSubmitting) "提交中…" else "提交反馈",
                    onClick = { presenter.onSubmit() },
                    enabled = state.description.isNotBlank() && !state.isSubmitting && state.description.length <= MAX_LENGTH,
                )
                // The Spacer has only horizontal padding, which gives a fixed gap between the
                // button and the error text.
                Spacer(Modifier.padding(horizontal = LangPickerSpacing.small))
                // When error is null nothing is drawn, so the row holds just the button.
                state.error?.let {
                    Text(it, color = colors.secondaryText, style = MaterialTheme.typography.bodySmall)
                }
            }
            // Restored-draft and troubleshoot banners.
            if (state.restored) {
                Spacer(Modifier.padding(vertical = LangPickerSpacing.small))
                // This banner shows whenever the presenter sets restored. Its text tells the user
                // that only the type and text came back and screenshots must be picked again.
                Text("已恢复你上次没写完的内容（只恢复类型与文字，截图要重选）。", modifier = Modifier.padding(horizontal = LangPickerSpacing.large), color = colors.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            }
            // The troubleshoot card appears only while the presenter holds a message, and the
            // button hands control back to onTroubleshoot.
            state.troubleshoot?.let { msg ->
                Spacer(Modifier.padding(vertical = LangPickerSpacing.small))
                // Modifier order matters here. The outer padding keeps the card off the screen
                // edges, the background is drawn inside that, and the inner padding insets the
                // text within the card.
                Column(modifier = Modifier.fillMaxWidth().padding(horizontal = LangPickerSpacing.large).background(colors.surface, RoundedCornerShape(AppCorners.medium)).padding(LangPickerSpacing.medium)) {
                    // The message is drawn in the error colour when isError is set, and in the
                    // success colour otherwise.
                    Text(msg, color = if (state.isError) colors.error else colors.success, style = MaterialTheme.typography.bodySmall)
                    TextButton(onClick = { presenter.onTroubleshoot() }, shape = RoundedCornerShape(AppCorners.small)) { Text("排查") }
                }
            }
        }
    }
}

/**
 * Gives every section title the same full-width row, spacing and title style.
 */
@Composable
private fun SectionHeader(text: String) {
    Text(text, modifier = Modifier.fillMaxWidth().padding(start = LangPickerSpacing.large, top = LangPickerSpacing.medium, end = LangPickerSpacing.large, bottom = LangPickerSpacing.small), color = ThemeAccessors.colors.onBackground, style = MaterialTheme.typography.titleSmall)
}
