/*
 * Speaks the newest recognized line aloud through the platform text-to-speech engine, and offers a
 * bottom sheet for its settings. TtsEntry owns one TtsEngine while it stays in composition. It
 * holds the on/off flag, delay, voice name and rate as local state, and restarts a speak coroutine
 * whenever the newest line's windowId or any setting changes. TtsSheet holds none of those
 * settings itself: it shows the values passed in and reports taps through callbacks, so every
 * change flows back into TtsEntry and from there into the next speak. The sheet keeps only its own
 * readiness flag and voice list, which it refreshes once the engine finishes starting.
 */
@file:JvmName("TtsComponents")
package app.live.ui

import android.speech.tts.Voice
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.live.UiLine
import app.ui.AppCorners
import app.ui.AppTheme
import app.ui.LangPickerSpacing
import app.ui.SquareSwitch
import kotlinx.coroutines.delay

/** 系统语音播报入口：用系统自带的 TTS 朗读最新一句，点开后弹出 [TtsSheet] 调整设置。 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TtsEntry(
    lines: List<UiLine>,
    modifier: Modifier = Modifier,
    /** true=整行入口；false=紧凑按钮。两者点开都弹出 [TtsSheet]。 */
    enabled: Boolean = false,
) {
    val ctx = LocalContext.current
    // Created once per composition of this entry with the current context; the same instance is
    // passed to the sheet and used by the speak effect, so settings and previews go through one
    // engine.
    val engine = remember { TtsEngine(ctx) }
    // Shuts the engine down when this entry leaves composition, pairing with the single remember
    // above.
    DisposableEffect(engine) { onDispose { engine.shutdown() } }

    var opened by remember { mutableStateOf(false) }       // 系统 TTS 播报面板展开
    // Speaking is off until the user turns it on in the sheet. These settings use plain remember,
    // so they fall back to these defaults whenever the entry leaves composition.
    var ttsEnabled by remember { mutableStateOf(false) }
    // Default wait of one second before each line is spoken; the sheet offers 0 to 3.
    var delaySeconds by remember { mutableStateOf(1) }
    // Null means no voice has been chosen; it is passed as is to speak and preview, and no row in
    // the sheet shows a check mark.
    var voiceName by remember { mutableStateOf<String?>(null) }
    // 1.0 matches the sheet's normal preset; 0.8 and 1.3 are the other two.
    var rate by remember { mutableStateOf(1.0f) }

    val cols = AppTheme.colors

    // Both branches only open the sheet; this parameter picks the layout, while whether speech is
    // on is held in ttsEnabled.
    if (enabled) {
        Row(
            modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(AppCorners.radius))
                .clickable { opened = true }
                .padding(horizontal = LangPickerSpacing.horizontal),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("语音播报", color = cols.onSurfaceVariant)
            Spacer(Modifier.weight(1f))
            Text("›", color = cols.onSurfaceVariant)
        }
    } else {
        TextButton(
            onClick = { opened = true },
            modifier = modifier.width(88.dp).height(40.dp),
            shape = RoundedCornerShape(AppCorners.radius),
        ) {
            Text(
                "语音播报",
            )
        }
    }
    // 给语音引擎发指令。
    val latestId = lines.firstOrNull()?.windowId
    // Any change of key cancels the running coroutine and starts a new one. So a new line that
    // arrives during the delay drops the pending one: with a 2 s delay and lines at t=0 and t=1,
    // only the second is spoken, at t=3. Changing voice, rate or delay, or switching speech on,
    // speaks the current newest line again. Text changes that keep the same windowId do not
    // restart it.
    LaunchedEffect(latestId, ttsEnabled, delaySeconds, voiceName, rate) {
        if (!ttsEnabled || latestId == null) return@LaunchedEffect
        // The line is read before the delay, so the text spoken is the one present when this
        // coroutine started.
        val line = lines.firstOrNull() ?: return@LaunchedEffect
        // Seconds become milliseconds, e.g. 2 → 2000, and zero skips the wait; if the coroutine is
        // cancelled during the delay, speak is never reached.
        if (delaySeconds > 0) delay(delaySeconds * 1000L)
        engine.speak(line.state.text, voiceName, rate)
    }
    // 唤起 弹出的遮罩 弹窗。
    if (opened) {
        // Closing the sheet does not stop speaking, because ttsEnabled lives in this entry and not
        // in the sheet.
        ModalBottomSheet(
            onDismissRequest = { opened = false },
            containerColor = cols.background,
        ) {
            // visible is always true here because the sheet is only composed while opened is set;
            // each callback writes back into the entry's state.
            TtsSheet(
                visible = true,
                engine = engine,
                enabled = ttsEnabled,
                onEnabledChange = { ttsEnabled = it },
                delaySeconds = delaySeconds,
                onDelayChange = { delaySeconds = it },
                voiceName = voiceName,
                onVoiceChange = { voiceName = it },
                rate = rate,
                onRateChange = { rate = it },
                onDismiss = { opened = false },
            )
        }
    }
}

/** 播报抽屉面板的内容。 */
@Composable
fun TtsSheet(
    visible: Boolean,
    engine: TtsEngine?,
    enabled: Boolean,
    onEnabledChange: (Boolean) -> Unit,
    delaySeconds: Int,
    onDelayChange: (Int) -> Unit,
    voiceName: String?,
    onVoiceChange: (String) -> Unit,
    rate: Float,
    onRateChange: (Float) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Renders nothing when hidden, so a caller can keep it in the tree and just toggle this flag.
    if (!visible) return
    val colors = AppTheme.colors
    // Seeded from the engine's current state so an engine that is already ready shows its voices
    // at once; a null engine counts as not ready.
    var ready by remember { mutableStateOf(engine?.ready == true) }
    var voices by remember { mutableStateOf<List<Voice>>(engine?.voices ?: emptyList()) }
    // 等引擎初始化完成后刷新可用音色。
    LaunchedEffect(engine) {
        if (engine == null) return@LaunchedEffect
        // Suspends until the engine has finished starting. The effect is keyed on engine, so a
        // different instance repeats the wait and refresh, and leaving composition cancels it.
        engine.awaitReady()
        ready = engine.ready
        // A null voice list is shown as empty, which selects the no-voice message below.
        voices = engine.voices ?: emptyList()
    }

    Column(
        modifier
            .fillMaxWidth()
            .background(colors.surface)
            .padding(vertical = LangPickerSpacing.sheetVertical)
    ) {
        Row(
            Modifier.fillMaxWidth().padding(
                horizontal = LangPickerSpacing.horizontal,
                vertical = LangPickerSpacing.rowVertical,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "语音播报",
                Modifier.weight(1f),
                color = colors.onBackground,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleMedium,
            )
        }
        HorizontalDivider(thickness = 1.dp, color = colors.outline)
        Row(
            Modifier.fillMaxWidth().padding(
                horizontal = LangPickerSpacing.horizontal,
                vertical = LangPickerSpacing.rowVertical,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    if (enabled) "正在播报" else "开始播报",
                    color = colors.onBackground,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    "定稿一句读一句；连续几句会只读最后一句",
                    color = colors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Toggling calls back into the owner's flag; in TtsEntry that flag is a key of the
            // speak effect, so switching on speaks the newest line after the delay.
            SquareSwitch(enabled, onEnabledChange, "语音播报")
        }
        // 音色列表
        Text(
            "选择音色",
            Modifier.padding(horizontal = LangPickerSpacing.horizontal, vertical = LangPickerSpacing.itemGap),
            color = colors.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        // Order matters: the not-ready message takes precedence over the empty-list one, so an
        // engine that is still starting is not reported as lacking voices.
        when {
            !ready -> Text(
                "正在准备本机语音…",
                Modifier.padding(horizontal = LangPickerSpacing.horizontal, vertical = LangPickerSpacing.itemGap),
                color = colors.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            voices.isEmpty() -> Text(
                "本机没有中文语音包，去系统的「语言与输入」里装一个中文语音就能用",
                Modifier.padding(horizontal = LangPickerSpacing.horizontal, vertical = LangPickerSpacing.itemGap),
                color = colors.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )

            else -> voices.forEachIndexed { i, v ->
                val sub = "中文 · 音色 ${i + 1}"
                // Matches by voice name, the same string sent through onVoiceChange; labels use
                // the 1-based index, so the first voice reads 音色 1.
                val selected = voiceName == v.name
                Row(
                    Modifier.fillMaxWidth()
                        .clickable { onVoiceChange(v.name) }
                        .padding(horizontal = LangPickerSpacing.horizontal, vertical = LangPickerSpacing.rowVertical),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        sub,
                        Modifier.weight(1f),
                        color = colors.onBackground,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    if (selected) Text("✓", color = colors.primary, style = MaterialTheme.typography.bodyMedium)
                }
                HorizontalDivider(thickness = 1.dp, color = colors.outline)
            }
        }
        Text(
            "播报延迟",
            Modifier.padding(horizontal = LangPickerSpacing.horizontal, vertical = LangPickerSpacing.itemGap),
            color = colors.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        Row(
            Modifier.fillMaxWidth()
                .padding(horizontal = LangPickerSpacing.horizontal, vertical = LangPickerSpacing.itemGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only whole seconds 0 to 3 are offered, and the current one is highlighted by exact
            // equality, so a value outside this set highlights none.
            for (d in listOf(0, 1, 2, 3)) {
                val label = if (d == 0) "立即" else "${d}s"
                Text(
                    label,
                    Modifier.padding(end = LangPickerSpacing.horizontal).clickable { onDelayChange(d) },
                    color = if (delaySeconds == d) colors.primary else colors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        Text(
            "语速",
            Modifier.padding(horizontal = LangPickerSpacing.horizontal, vertical = LangPickerSpacing.itemGap),
            color = colors.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
        Row(
            Modifier.fillMaxWidth()
                .padding(horizontal = LangPickerSpacing.horizontal, vertical = LangPickerSpacing.itemGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 语速三档，按小容差匹配当前值。
            for ((r, l) in listOf(0.8f to "慢", 1.0f to "正常", 1.3f to "快")) {
                // Rate is a Float, so presets are matched within 0.05 instead of by equality: 1.02
                // gives a diff of 0.02 and highlights 正常, while 1.1 highlights nothing.
                val diff = rate - r
                Text(
                    l,
                    Modifier.padding(end = LangPickerSpacing.horizontal).clickable { onRateChange(r) },
                    color = if (diff < 0.05f && diff > -0.05f) colors.primary else colors.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        Spacer(Modifier.size(LangPickerSpacing.rowVertical))
        // Preview uses the current voice and rate whether or not speaking is switched on, and does
        // nothing without an engine.
        TextButton(
            onClick = { engine?.preview(voiceName, rate) },
            modifier = Modifier.padding(horizontal = LangPickerSpacing.horizontal),
            shape = RoundedCornerShape(AppCorners.radius),
        ) { Text("播报") }
    }
}
