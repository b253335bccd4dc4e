/*
 * Builds the settings screen as stateless Compose UI. Every value shown comes from SettingsState,
 * RecordingSettingsUi or UpdateSettingsUi, and every user change goes out through a callback
 * instead of being stored here. SettingsScreen places a fixed top bar above one scrolling column
 * and hands the recording and update sections to RecordingBlock and UpdateBlock. Those blocks
 * build their rows from the shared SwitchSettingRow, SelectableChip and label helpers. The only
 * local state is the overflow-menu flag, the delete-account dialog flag and the text typed into
 * that dialog. A toggle, slider or chip moves visibly only after the caller writes the new value
 * back into the parameters.
 */
@file:JvmName("SettingsScreenKt")
package app.settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.AppTheme
import app.ui.Dimens
import app.ui.LangPickerSpacing
import app.ui.ModuleDivider
import app.ui.Radii
import app.ui.Sizes
import app.ui.ThemeMode
import app.ui.Ui2PrimaryButton
import app.format.formatBytes
import app.recording.StorageLocation as FileLocation
import app.update.UpToDate
import app.update.UpdateAvailable
import app.update.UpdateDownloading
import app.update.UpdateFailed
import app.update.UpdateIdle
import app.update.UpdateReady

/**
 * 设置屏。纯 UI：状态与回调由调用方提供。
 * 保存本地：开关 + 保存时间 + 位置 + 空间 + 清理。
 * 更新：自动检查开关 + 仅 WiFi 开关 + 版本/状态行 + 检查更新/立即安装按钮；
 * 「去开启安装权限」只在需要安装权限时出现。
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun SettingsScreen(
    state: SettingsState,
    onBackToAccount: () -> Unit,
    onSizeChange: (Float) -> Unit,
    onDraftLayerChange: (Boolean) -> Unit,
    onDraftAlphaChange: (Float) -> Unit = {},
    onMaskChange: (Boolean) -> Unit,
    onThemeModeChange: (ThemeMode) -> Unit,
    onSceneChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    onLoginOrSwitchAccount: () -> Unit = {},
    onConfirmDeleteAccount: (String) -> Unit = {},
    logoutFailed: Boolean = false,
    recording: RecordingSettingsUi = RecordingSettingsUi(),
    checkUpdateOnStart: UpdateSettingsUi = UpdateSettingsUi(),
    onAutoSaveChange: (Boolean) -> Unit = {},
    onRetentionChange: (String) -> Unit = {},
    onCleanup: () -> Unit = {},
    onLocationChange: (FileLocation) -> Unit = {},
    onFolderPicked: (String) -> Unit = {},
    onAutoCheckUpdateChange: (Boolean) -> Unit = {},
    onWifiOnlyChange: (Boolean) -> Unit = {},
    onCheckUpdate: () -> Unit = {},
    onInstallUpdate: () -> Unit = {},
    onOpenInstallSettings: () -> Unit = {},
    onCancelDownload: () -> Unit = {},
    onFeedback: () -> Unit = {},
    onExtraSettingChange: (Boolean) -> Unit = {},
    onOpenAbout: () -> Unit = {},
) {
    // Colors come from AppTheme, while text styles come from MaterialTheme.typography. Both are
    // read during composition, so any change to either reaches every row below.
    val colors = AppTheme.colors
    // The handler is captured here because click lambdas run outside composition and cannot read
    // LocalUriHandler.current themselves.
    val uriHandler = LocalUriHandler.current
    // 顶栏「更多」菜单是否展开
    var menuExpanded by remember { mutableStateOf(false) }
    // 注销账号确认框是否显示，以及框里输入的内容
    var showDeleteDialog by remember { mutableStateOf(false) }
    // Every way of leaving the dialog (confirm, cancel, outside dismiss) resets this text, so
    // reopening the dialog starts with an empty field.
    var deleteInput by remember { mutableStateOf("") }
    // The outer column holds the fixed top bar and the scrolling body. The delete dialog is
    // composed after this column, not inside it.
    Column(
        modifier
            .fillMaxSize()
            .background(colors.background)
    ) {
        // Zero window insets mean the bar adds no system-bar padding of its own. Its container
        // color matches the screen background, so bar and body read as one surface.
        TopAppBar(
            title = { Text("设置") },
            navigationIcon = {
                IconButton(onClick = onBackToAccount) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "返回",
                        tint = colors.textMuted,
                    )
                }
            },
            actions = {
                Box {
                    // Tapping the icon only sets menuExpanded. The DropdownMenu shares this Box,
                    // so it anchors to the icon.
                    IconButton(onClick = { menuExpanded = true }) {
                        Icon(Icons.Filled.MoreVert, contentDescription = "更多", tint = colors.textMuted)
                    }
                    // An outside tap or back press closes the menu through onDismissRequest.
                    // Picking its single item also closes it.
                    DropdownMenu(expanded = menuExpanded, onDismissRequest = { menuExpanded = false }) {
                        // The item is disabled while logged out. Its click closes the menu first
                        // and then raises the confirmation dialog drawn at the end of this
                        // function.
                        DropdownMenuItem(
                            text = { Text("注销账号") },
                            enabled = state.isLoggedIn,
                            onClick = {
                                menuExpanded = false
                                showDeleteDialog = true
                            },
                        )
                    }
                }
            },
            windowInsets = WindowInsets(0, 0, 0, 0),
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = colors.background,
                navigationIconContentColor = colors.textMuted,
                titleContentColor = colors.textPrimary,
                actionIconContentColor = colors.textMuted,
            ),
        )
        // weight(1f) bounds this column to the height left under the top bar. verticalScroll needs
        // that bound; in an unbounded height the column would simply grow and never scroll.
        Column(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(vertical = LangPickerSpacing.blockPadding)
        ) {
            // Group labels mark the larger blocks: display and subtitles, account and about,
            // about. Section labels mark the smaller blocks inside them.
            SettingsGroupLabel("显示与字幕")
            // The supporting text truncates with toInt. A scale of 23.7 therefore reads "23 sp",
            // while the preview below renders at the full 23.7 sp.
            ListItem(
                headlineContent = { Text("字幕字号") },
                supportingContent = {
                    Text("${state.draftPixelScale.toInt()} sp", color = colors.textMuted)
                },
                colors = ListItemDefaults.colors(containerColor = Color.Transparent),
            )
            // With steps = 0 the slider is continuous from 18 to 56, so onSizeChange gets
            // fractional values on every drag frame. The thumb moves only if the caller stores the
            // value back into state.draftPixelScale.
            Slider(
                value = state.draftPixelScale,
                onValueChange = onSizeChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = LangPickerSpacing.screenHorizontal),
                valueRange = 18f..56f,
                steps = 0,
                colors = SliderDefaults.colors(
                    thumbColor = colors.primary,
                    activeTrackColor = colors.primary,
                    inactiveTrackColor = colors.track,
                ),
            )
            // Arguments are passed as final, source, draft, but PreviewBlock draws the source line
            // first. The preview follows draftPixelScale live and does not apply draftAlpha.
            PreviewBlock(
                "而是纯合性的增加比例，也就是百分之四十一左右。",
                "нарастания гомозиготности, ноль целых сорок один процент",
                "而是…的百分比，也就是…左右。",
                state.draftPixelScale,
            )
            SectionLabel("字幕行为")
            // This switch controls whether drafts show at all. It also decides whether the note
            // under the density chips appears.
            SwitchSettingRow(
                title = "先显示草稿",
                summary = "关掉后只显示定稿：更准，但要更久才看到字。",
                checked = state.morningShowDraft,
                onCheckedChange = onDraftLayerChange,
            )
            ModuleDivider()
            // The density block stays visible and clickable even when drafts are off. Only the
            // note at its end depends on morningShowDraft.
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = LangPickerSpacing.screenHorizontal,
                        vertical = LangPickerSpacing.blockPadding,
                    )
            ) {
                Text("草稿浓度", style = MaterialTheme.typography.bodyMedium)
                Text(
                    "只调草稿有多淡；字型、颜色、行高都不变（顺序不变，不会跳版）。",
                    color = colors.textMuted,
                    style = MaterialTheme.typography.bodySmall,
                )
                // A Spacer with vertical padding and no size of its own ends up twice itemGap
                // tall, because the padding applies above and below it.
                Spacer(Modifier.padding(vertical = LangPickerSpacing.itemGap))
                // Chips wrap to a new line when the options do not fit. This FlowRow sets no
                // vertical spacing, unlike the ones in RecordingBlock.
                FlowRow(horizontalArrangement = Arrangement.spacedBy(LangPickerSpacing.blockPadding)) {
                    // Labels truncate alpha × 100, so 0.5 shows "50%". A chip is highlighted only
                    // when state.draftAlpha equals that option exactly; a stored value matching no
                    // option leaves every chip unselected.
                    state.draftAlphaOptions.forEach { alpha ->
                        SelectableChip(
                            text = "${(alpha * 100).toInt()}%",
                            selected = state.draftAlpha == alpha,
                            onClick = { onDraftAlphaChange(alpha) },
                        )
                    }
                }
                // This note is the only visible sign that the density choice currently has no
                // effect.
                if (!state.morningShowDraft) {
                    Text(
                        "「先显示草稿」关着，所以现在看不到草稿；打开它这一项才生效。",
                        color = colors.textMuted,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            ModuleDivider()
            // Reads state.morningHoldUncertain and reports changes through onMaskChange.
            SwitchSettingRow(
                title = "数字与专名先留白",
                summary = "拿不准的地方先不写，定稿时再补上，避免看错。",
                checked = state.morningHoldUncertain,
                onCheckedChange = onMaskChange,
            )
            ModuleDivider()
            SectionLabel("主题")
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = LangPickerSpacing.screenHorizontal,
                        vertical = LangPickerSpacing.blockPadding,
                    )
            ) {
                Text(
                    "跟随系统 / 浅色 / 深色",
                    color = colors.textMuted,
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.padding(vertical = LangPickerSpacing.itemGap))
                FlowRow(horizontalArrangement = Arrangement.spacedBy(LangPickerSpacing.blockPadding)) {
                    // One chip per ThemeMode constant, in declaration order, labelled by
                    // mode.label. A new constant gets a chip without any change here.
                    ThemeMode.entries.forEach { mode ->
                        SelectableChip(
                            text = mode.label,
                            selected = state.themeMode == mode,
                            onClick = { onThemeModeChange(mode) },
                        )
                    }
                }
            }
            ModuleDivider()
            SectionLabel("录音（保存本地）")
            // RecordingBlock receives only the recording state and five callbacks, not
            // SettingsState, so nothing in the recording section can read login or subtitle
            // settings.
            RecordingBlock(
                recording = recording,
                onAutoSaveChange = onAutoSaveChange,
                onRetentionChange = onRetentionChange,
                onCleanup = onCleanup,
                onLocationChange = onLocationChange,
                onFolderPicked = onFolderPicked,
            )
            ModuleDivider()
            SettingsGroupLabel("账号与关于")
            SectionLabel("账号")
            // This row shows login status only; the actions are in the row below.
            ListItem(
                headlineContent = { Text("账号") },
                supportingContent = {
                    Text(if (state.isLoggedIn) "已登录" else "未登录", color = colors.textMuted)
                },
                colors = ListItemDefaults.colors(containerColor = Color.Transparent),
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = LangPickerSpacing.screenHorizontal,
                        vertical = LangPickerSpacing.itemGap,
                    ),
                horizontalArrangement = Arrangement.spacedBy(LangPickerSpacing.blockPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // When logged in, the outlined button calls onLoginOrSwitchAccount. When logged
                // out, the primary button calls onBackToAccount, so in that state both buttons in
                // this row trigger the same callback.
                if (state.isLoggedIn) {
                    OutlinedButton(
                        onClick = onLoginOrSwitchAccount,
                        shape = RoundedCornerShape(Radii.button),
                    ) { Text("退出登录") }
                } else {
                    Ui2PrimaryButton("登录 / 注册", onBackToAccount, minHeight = 48.dp)
                }
                // Shown in both states. It always calls onBackToAccount, the same callback as the
                // top bar's back arrow.
                OutlinedButton(
                    onClick = onBackToAccount,
                    shape = RoundedCornerShape(Radii.button),
                ) { Text("账号页") }
            }
            // The note depends only on the logoutFailed parameter; nothing on this screen sets or
            // clears it.
            if (logoutFailed) {
                Text(
                    "注销没成功，账号还在，可以稍后再试。",
                    Modifier.padding(
                        horizontal = LangPickerSpacing.screenHorizontal,
                        vertical = LangPickerSpacing.itemGap,
                    ),
                    color = colors.textMuted,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            SectionLabel("帮助")
            // The whole row is clickable and opens a fixed help address through the URI handler
            // captured above.
            ListItem(
                headlineContent = { Text("使用帮助") },
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = { uriHandler.openUri("https://help.example/") }),
                supportingContent = { Text("在浏览器中打开", color = colors.textMuted) },
                trailingContent = {
                    Icon(
                        Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        tint = colors.textMuted,
                    )
                },
                colors = ListItemDefaults.colors(containerColor = Color.Transparent),
            )
            ModuleDivider()
            // Only the trailing text button triggers onFeedback; tapping the rest of the row does
            // nothing.
            ListItem(
                headlineContent = { Text("问题反馈") },
                supportingContent = { Text("把遇到的问题发给我们", color = colors.textMuted) },
                trailingContent = {
                    TextButton(onClick = onFeedback) { Text("反馈") }
                },
                colors = ListItemDefaults.colors(containerColor = Color.Transparent),
            )
            SettingsGroupLabel("关于")
            // The row is clickable across its full width, and sizeIn keeps it at least
            // Sizes.listRowMinHeight tall.
            ListItem(
                headlineContent = { Text("关于本应用", color = colors.textPrimary) },
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onOpenAbout)
                    .sizeIn(minHeight = Sizes.listRowMinHeight),
                trailingContent = {
                    Icon(
                        Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = null,
                        tint = colors.textMuted,
                    )
                },
                colors = ListItemDefaults.colors(containerColor = Color.Transparent),
            )
            SectionLabel("应用更新")
            // checkUpdateOnStart carries the whole UpdateSettingsUi. UpdateBlock reads both
            // toggles, the version and the download state from it.
            UpdateBlock(
                update = checkUpdateOnStart,
                onAutoCheckChange = onAutoCheckUpdateChange,
                onWifiOnlyChange = onWifiOnlyChange,
                onCheckUpdate = onCheckUpdate,
                onInstallUpdate = onInstallUpdate,
                onOpenInstallSettings = onOpenInstallSettings,
                onCancelDownload = onCancelDownload,
            )
        }
    }
    // Composed outside the scrolling column, so the dialog does not depend on scroll position. It
    // appears only while showDeleteDialog is true.
    if (showDeleteDialog) {
        // Confirm hides the dialog, passes the typed text to onConfirmDeleteAccount and only then
        // clears it, so the callback sees the value before the reset. Cancel and outside dismissal
        // clear the text and call nothing.
        AlertDialog(
            onDismissRequest = {
                showDeleteDialog = false
                deleteInput = ""
            },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteDialog = false
                    onConfirmDeleteAccount(deleteInput)
                    deleteInput = ""
                }) { Text("确认注销", color = colors.error) }
            },
            dismissButton = {
                TextButton(onClick = {
                    showDeleteDialog = false
                    deleteInput = ""
                }) { Text("取消", color = colors.textMuted) }
            },
            title = { Text("注销账号") },
            text = {
                OutlinedTextField(
                    value = deleteInput,
                    onValueChange = { deleteInput = it },
                    label = { Text("输入密码确认", color = colors.textMuted) },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                )
            },
        )
    }
}

/**
 * Draws a sample caption card. The source line is small and in textSecondary. The final and draft
 * lines both render at fontSize sp, and the draft differs from the final only by its textSecondary
 * color.
 */
@Composable
private fun PreviewBlock(
    finalLine: String,
    sourceLine: String,
    draftLine: String,
    fontSize: Float,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = LangPickerSpacing.screenHorizontal,
                vertical = LangPickerSpacing.blockPadding,
            ),
        shape = RoundedCornerShape(Radii.card),
        color = AppTheme.colors.surface,
    ) {
        Column(Modifier.padding(LangPickerSpacing.blockPadding)) {
            Text(
                sourceLine,
                color = AppTheme.colors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
            // fontSize is a plain Float turned into sp here, so the slider value maps one to one
            // onto sp.
            Text(finalLine, fontSize = fontSize.sp)
            Text(draftLine, fontSize = fontSize.sp, color = AppTheme.colors.textSecondary)
        }
    }
}

/**
 * Builds the recording section from RecordingSettingsUi: the auto-save switch, retention chips,
 * storage location with its notices and usage lines, a cleanup button, and the live capture and
 * last-error lines. It keeps no state and forwards each choice to a callback. The one exception is
 * picking a system folder, which first goes through the document-tree picker.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun RecordingBlock(
    recording: RecordingSettingsUi,
    onAutoSaveChange: (Boolean) -> Unit,
    onRetentionChange: (String) -> Unit,
    onCleanup: () -> Unit,
    onLocationChange: (FileLocation) -> Unit = {},
    onFolderPicked: (String) -> Unit = {},
) {
    // 用系统文件夹选取器（SAF）选保存位置，拿到的 tree URI 交给调用方
    val pickTree =
        rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
            if (uri != null) onFolderPicked(uri.toString())
        }
    val cs = AppTheme.colors
    // Reads recording.autoSaveRecording and reports toggles through onAutoSaveChange.
    SwitchSettingRow(
        title = "保存本地（把上行音频同时写成文件）",
        summary = "开启后，采集期间会把同样的音频写成文件落到手机里，系统自带的「录音」应用就能看到它；关掉则完全不留音频文件。它不影响同传本身（上行照旧），但会占空间。",
        checked = recording.autoSaveRecording,
        onCheckedChange = onAutoSaveChange,
    )
    ModuleDivider()
    Column(
        Modifier
            .fillMaxWidth()
            .padding(
                horizontal = LangPickerSpacing.screenHorizontal,
                vertical = LangPickerSpacing.blockPadding,
            )
    ) {
        Text(
            "保存的时间（到期自动清理，只清本应用产生的文件）",
            style = MaterialTheme.typography.bodyMedium,
        )
        Spacer(Modifier.padding(vertical = LangPickerSpacing.itemGap))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(LangPickerSpacing.blockPadding),
            verticalArrangement = Arrangement.spacedBy(LangPickerSpacing.itemGap),
        ) {
            // Retention options are plain strings. The chip label and the value sent to
            // onRetentionChange are the same string, and selection is string equality with
            // recording.retention.
            recording.retentionOptions.forEach { r ->
                SelectableChip(
                    text = r,
                    selected = recording.retention == r,
                    onClick = { onRetentionChange(r) },
                )
            }
        }
        Spacer(Modifier.padding(vertical = LangPickerSpacing.itemGap))
        Text(
            "超过保留时长的录音会自动清理；读不出时间的文件不删。",
            color = cs.textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
    }
    ModuleDivider()
    Column(
        Modifier
            .fillMaxWidth()
            .padding(
                horizontal = LangPickerSpacing.screenHorizontal,
                vertical = LangPickerSpacing.blockPadding,
            )
    ) {
        Text("保存位置", style = MaterialTheme.typography.bodyMedium)
        // A blank location, including whitespace only, shows a placeholder instead of empty text.
        val current = if (recording.location.isBlank()) {
            "（还没读到）"
        } else recording.location
        Text(current, color = cs.textSecondary, style = MaterialTheme.typography.bodySmall)
        Spacer(Modifier.padding(vertical = LangPickerSpacing.itemGap))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(LangPickerSpacing.blockPadding),
            verticalArrangement = Arrangement.spacedBy(LangPickerSpacing.itemGap),
        ) {
            // One chip per FileLocation constant. Selection follows effectiveLocation, not the
            // location text shown above. SAF_TREE never calls onLocationChange here: it launches
            // the picker with no starting folder. Only a non-null result reaches onFolderPicked,
            // so cancelling the picker changes nothing.
            FileLocation.entries.forEach { location ->
                SelectableChip(
                    text = location.title,
                    selected = recording.effectiveLocation == location,
                    onClick = {
                        if (location == FileLocation.SAF_TREE) pickTree.launch(null)
                        else onLocationChange(location)
                    },
                )
            }
        }
        // The description comes from the effective location, so it matches the highlighted chip.
        Text(
            recording.effectiveLocation.description,
            color = cs.textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        Text(
            "旧文件不搬家：改位置只影响之后录的文件，已经录好的仍在原来的位置。",
            color = cs.textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        // 只有选了系统文件夹时才显示它的名字
        val folderName = recording.folderDisplayName
            ?.takeIf { recording.effectiveLocation == FileLocation.SAF_TREE }
        // folderName is non-null only when a display name exists and SAF_TREE is the effective
        // location.
        if (folderName != null) {
            Text(
                "当前文件夹：" + folderName,
                color = cs.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Shown only when present, in the warning color rather than the error color used for usage
        // and capture failures.
        recording.folderNotice?.let {
            Text(it, color = cs.warning, style = MaterialTheme.typography.bodySmall)
        }
        Spacer(Modifier.padding(vertical = LangPickerSpacing.itemGap))
        // exportedStats is independent of usage below. Each line appears according to its own
        // field.
        recording.exportedStats?.let {
            Text(
                "导出文件占用：" + formatBytes(it.totalBytes) + "（清理不影响录音）",
                color = cs.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // 读不到占用时给出原因并用错误色，不把它当成 0
        val usageWhy = recording.usageWhy
        // Precedence: a non-null usageWhy wins even when usage holds data. Otherwise a null usage
        // gives the no-result text. A fileCount of 0 gives the no-files text instead of a size.
        // Anything else prints the size plus the count, for example "(3 个文件)" for three files.
        val usageText = if (usageWhy != null) {
            "已占用空间：读不到（" + usageWhy + "）"
        } else {
            val usage = recording.usage
            when {
                usage == null -> "已占用空间：读不到（系统没有返回结果）"
                usage.fileCount == 0 -> "已占用空间：还没有录音文件"
                else -> "已占用空间：" + formatBytes(usage.totalBytes) + "（" + usage.fileCount + " 个文件）"
            }
        }
        // Only a non-null usageWhy switches to the error color. A null usage without a reason
        // stays textSecondary.
        Text(
            usageText,
            color = if (usageWhy != null) cs.error else cs.textSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        Spacer(Modifier.padding(vertical = LangPickerSpacing.itemGap))
        // Always enabled; it calls onCleanup directly with no confirmation step.
        OutlinedButton(
            onClick = onCleanup,
            shape = RoundedCornerShape(Radii.button),
        ) { Text("立即清理") }
        // The capture status block appears only while recording.capturing is true.
        if (recording.capturing) {
            Spacer(Modifier.padding(vertical = LangPickerSpacing.itemGap))
            val dropped = recording.captureDropFrames
            // With 12 dropped frames the text includes the count and uses the error color. With 0
            // or fewer it shows the plain status in textActive.
            Text(
                if (dropped > 0)
                    "正在录音…（已有 " + dropped + " 帧没写进去：写入跟不上，这一段会缺一点）"
                else "正在录音…",
                color = if (dropped <= 0) cs.textActive else cs.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Shown, with its own spacer, only when lastError is non-null.
        recording.lastError?.let {
            Spacer(Modifier.padding(vertical = LangPickerSpacing.itemGap))
            Text(
                "上一次录音没保存：" + it,
                color = cs.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * An outlined button used as a single-choice chip. Selection changes only the text and border
 * color to accent; the background stays transparent. It holds no state: the caller decides
 * selected and reacts in onClick.
 */
@Composable
private fun SelectableChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val cs = AppTheme.colors
    // A 0.dp BorderStroke is Compose's hairline width, drawn as a one-pixel line, so selection
    // changes the border's color but not its thickness.
    OutlinedButton(
        onClick = onClick,
        shape = RoundedCornerShape(Radii.button),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = if (selected) cs.accent else cs.textSecondary,
        ),
        border = BorderStroke(0.dp, if (selected) cs.accent else cs.outline),
    ) { Text(text) }
}

/**
 * Heading for a larger group. It spans the full width, uses titleSmall in the groupLabel color,
 * and has sectionTop above and itemGap below.
 */
@Composable
private fun SettingsGroupLabel(text: String) {
    Text(
        text,
        modifier = Modifier.fillMaxWidth().padding(
            start = LangPickerSpacing.screenHorizontal,
            top = LangPickerSpacing.sectionTop,
            end = LangPickerSpacing.screenHorizontal,
            bottom = LangPickerSpacing.itemGap,
        ),
        color = AppTheme.colors.groupLabel,
        style = MaterialTheme.typography.titleSmall,
    )
}

/**
 * Smaller heading with the same padding as SettingsGroupLabel. It wraps its text width and uses
 * textSecondary at Dimens.labelSize.
 */
@Composable
private fun SectionLabel(text: String) {
    Text(
        text,
        modifier = Modifier.padding(
            start = LangPickerSpacing.screenHorizontal,
            top = LangPickerSpacing.sectionTop,
            end = LangPickerSpacing.screenHorizontal,
            bottom = LangPickerSpacing.itemGap,
        ),
        color = AppTheme.colors.textSecondary,
        fontSize = Dimens.labelSize,
    )
}

/**
 * Title-and-summary row whose only interactive part is the trailing Switch; the row itself is not
 * clickable. The title is set as the switch's content description, so accessibility services
 * announce which setting it toggles. checked comes from the caller, and a toggle only calls
 * onCheckedChange.
 */
@Composable
private fun SwitchSettingRow(
    title: String,
    summary: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    ListItem(
        headlineContent = { Text(title) },
        supportingContent = { Text(summary) },
        trailingContent = {
            Switch(
                checked = checked,
                onCheckedChange = onCheckedChange,
                modifier = Modifier.semantics { contentDescription = title },
            )
        },
        colors = ListItemDefaults.colors(containerColor = Color.Transparent),
    )
}

/**
 * 应用更新：自动检查开关 + 仅 WiFi 下载开关 + 版本/状态行 + 检查更新/立即安装按钮。
 * 需要安装权限时，「立即安装」换成「去开启安装权限」。
 */
@Composable
private fun UpdateBlock(
    update: UpdateSettingsUi,
    onAutoCheckChange: (Boolean) -> Unit,
    onWifiOnlyChange: (Boolean) -> Unit,
    onCheckUpdate: () -> Unit,
    onInstallUpdate: () -> Unit,
    onOpenInstallSettings: () -> Unit,
    onCancelDownload: () -> Unit,
) {
    // Two switches come first, then a version line, a button row and a status line. Both the
    // buttons and the status text branch on update.state.
    val cs = AppTheme.colors
    // Reads update.autoCheckEnabled and reports changes through onAutoCheckChange.
    SwitchSettingRow(
        title = "自动检查更新",
        summary = "启动时静默检查一次（6 小时内不重复问）。发现新版不会自动安装，只会提示；关掉之后也不再自动下载。",
        checked = update.autoCheckEnabled,
        onCheckedChange = onAutoCheckChange,
    )
    ModuleDivider()
    // Reads update.wifiOnly and reports changes through onWifiOnlyChange.
    SwitchSettingRow(
        title = "仅 WiFi 下载",
        summary = "开启时，移动数据下不会自动下载，而是问一句（默认不下载）。关掉表示允许用流量下。",
        checked = update.wifiOnly,
        onCheckedChange = onWifiOnlyChange,
    )
    ModuleDivider()
    Column(
        Modifier.fillMaxWidth().padding(
            horizontal = LangPickerSpacing.screenHorizontal,
            vertical = LangPickerSpacing.blockPadding,
        ),
    ) {
        // currentVersion is printed exactly as the caller supplies it.
        Text("当前版本：" + update.currentVersion, style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.padding(vertical = LangPickerSpacing.itemGap))
        Row(horizontalArrangement = Arrangement.spacedBy(LangPickerSpacing.blockPadding)) {
            // The check button is shown and enabled in every state, including during a download.
            OutlinedButton(
                onClick = onCheckUpdate,
                shape = RoundedCornerShape(Radii.button),
            ) { Text("检查更新") }
            // The second button depends on state. Downloading shows cancel. Ready shows either the
            // install-permission button or the install button. Every other state shows none.
            // needsInstallPermission is consulted only in the Ready case.
            when (update.state) {
                // 下载中给出取消入口
                is UpdateDownloading ->
                    OutlinedButton(
                        onClick = onCancelDownload,
                        shape = RoundedCornerShape(Radii.button),
                    ) { Text("取消下载") }
                is UpdateReady ->
                    if (update.needsInstallPermission) Ui2PrimaryButton(
                        "去开启安装权限",
                        onOpenInstallSettings,
                        minHeight = 48.dp,
                    )
                    else Ui2PrimaryButton(
                        "立即安装",
                        onInstallUpdate,
                        minHeight = 48.dp,
                    )
                else -> Unit
            }
        }
        Spacer(Modifier.padding(vertical = LangPickerSpacing.itemGap))
        // UpToDate and UpdateIdle are matched as single values and share the up-to-date text.
        // UpdateReady adds the restored note only when s.restored is true. UpdateFailed prints
        // s.reason in the error color.
        when (val s = update.state) {
            UpToDate, UpdateIdle ->
                Text(
                    "已是最新版。",
                    color = cs.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            is UpdateAvailable -> {
                // forced switches both the sentence ending and the color: error when forced,
                // textSecondary otherwise.
                val forced = s.forced
                Text(
                    "有新版本 " + s.versionName + "（" + formatBytes(s.apkBytes) + "）" +
                        if (forced) "，这个版本必须更新后才能继续使用。"
                        else "，可以稍后再说。",
                    color = if (forced) cs.error else cs.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            is UpdateDownloading -> {
                // fraction() can be null. A fraction of 0.426 truncates to "42%"; null falls back
                // to the downloaded byte count.
                val progress = s.fraction()?.let { "${(it * 100).toInt()}%" }
                    ?: ("已下 " + formatBytes(s.downloadedBytes))
                Text(
                    "正在下载 " + s.versionName + "：" + progress,
                    color = cs.textSecondary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            is UpdateReady ->
                Text(
                    "已下载 " + s.versionName + "，等安装" +
                        (if (s.restored) "（上次启动时下好的，没有白下）" else "") +
                        "。系统会问你一次「是否安装」，那一步必须你点。",
                    color = cs.textActive,
                    style = MaterialTheme.typography.bodySmall,
                )
            is UpdateFailed ->
                Text(
                    "更新失败：" + s.reason,
                    color = cs.error,
                    style = MaterialTheme.typography.bodySmall,
                )
        }
    }
}
