/*
 * Draws update dialogs over other content from the repository's updateState flow, choosing one
 * dialog per state. Buttons launch downloadLatest or install in a coroutine scope tied to this
 * composable, and the dialog changes only when the repository emits a new state. One remembered
 * field, dismissed, holds the version code the user closed. A non-forced dialog hides while that
 * matches the state's versionCode, but a forced dialog ignores it and cannot be closed by back
 * press or an outside tap. When a download is ready, the install button is enabled only while the
 * repository reports that no install permission is needed, and this is checked again on each
 * resume.
 */
@file:JvmName("UpdateScreens")
package app.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.launch
import app.ui.AppTheme
import app.ui.Corners
import app.update.UpdateRepository
import app.update.UpToDate
import app.update.UpdateAvailable
import app.update.UpdateDownloading
import app.update.UpdateFailed
import app.update.UpdateIdle
import app.update.UpdateReady

@Composable
fun UpdateOverlay(repository: UpdateRepository, modifier: Modifier = Modifier) {
    // Each new emission from updateState recomposes this overlay and picks the branch again.
    val state by repository.updateState.collectAsState()
    // This scope is cancelled when the overlay leaves composition, and any download or install
    // coroutine launched from it is cancelled with it.
    val scope = rememberCoroutineScope()
    // Version code of the last dialog the user dismissed.
    var dismissed by remember { mutableIntStateOf(0) }

    // dismissed starts at 0, so any state whose versionCode is not 0 counts as not dismissed. The
    // value lives only in remember and is lost when the composable is recreated.
    when (val current = state) {
        // Nothing is shown while idle or up to date.
        UpdateIdle, UpToDate -> Unit

        is UpdateAvailable -> {
            // The details dialog shows while showDetails holds, until the user closes it.
            if (current.showDetails && current.versionCode != dismissed) {
                // Closing the details dialog only records its version. For a forced update the
                // else-if below then takes over: with showDetails true and dismissed equal to
                // versionCode, the first test fails and forced makes the compact dialog appear.
                // "立即更新" does not set dismissed, so this dialog stays until the state changes.
                AlertDialog(
                    onDismissRequest = { dismissed = current.versionCode },
                    confirmButton = {
                        TextButton(onClick = { scope.launch { repository.downloadLatest() } }) {
                            Text(text = "立即更新")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { dismissed = current.versionCode }) {
                            Text(text = "关闭")
                        }
                    },
                    title = { Text(text = "有新版本") },
                    text = { Text(text = current.versionName) },
                    shape = RoundedCornerShape(Corners.dialog),
                    containerColor = AppTheme.colors.surface,
                    titleContentColor = AppTheme.colors.onBackground,
                    textContentColor = AppTheme.colors.onSurface,
                )
            } else if (current.forced || current.versionCode != dismissed) {
                // Forced updates get a fixed message and no close button. Otherwise the message
                // includes versionName.
                UpdateDialog(
                    forced = current.forced,
                    message = if (!current.forced) "有新版本 ${current.versionName}" else "必须更新后才能继续使用",
                    content = {
                        Row {
                            TextButton(onClick = { scope.launch { repository.downloadLatest() } }) {
                                Text(text = "立即更新")
                            }
                            if (!current.forced) {
                                TextButton(onClick = { dismissed = current.versionCode }) {
                                    Text(text = "关闭")
                                }
                            }
                        }
                    },
                )
            }
        }

        is UpdateDownloading -> {
            // The dialog has no buttons and UpdateDialog ignores dismiss requests, so it stays up
            // until the state changes. Example: if the user closed version 42's dialog, then
            // dismissed is 42 and a non-forced download of 42 shows nothing.
            if (current.forced || current.versionCode != dismissed) {
                UpdateDialog(
                    forced = current.forced,
                    message = if (!current.forced) "正在下载 ${current.progress}" else "必须更新后才能继续使用",
                    content = {},
                )
            }
        }

        is UpdateReady -> {
            if (current.forced || current.versionCode != dismissed) {
                // Read again on each resume; while false, the install button stays disabled.
                val lifecycleOwner = LocalLifecycleOwner.current
                // The first read happens when this branch enters composition. The key on
                // repository makes it read again if a different repository is passed.
                var canInstall by remember(repository) { mutableStateOf(!repository.needsInstallPermission()) }
                // The observer is registered for the current lifecycle owner and removed on
                // dispose or when either key changes, so stale callbacks never write canInstall.
                DisposableEffect(lifecycleOwner, repository) {
                    val observer = LifecycleEventObserver { _, event ->
                        if (event == Lifecycle.Event.ON_RESUME) {
                            // The check runs again on resume, so returning to the app after the
                            // permission was granted enables the install button.
                            canInstall = !repository.needsInstallPermission()
                        }
                    }
                    lifecycleOwner.lifecycle.addObserver(observer)
                    onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
                }
                UpdateDialog(
                    forced = current.forced,
                    message = "已下载 ${current.versionName}，可以安装了",
                    content = {
                        Row {
                            // install runs only when canInstall is true, because a disabled button
                            // ignores clicks.
                            TextButton(
                                onClick = { scope.launch { repository.install() } },
                                enabled = canInstall,
                            ) {
                                Text(text = "立即安装")
                            }
                            if (!current.forced) {
                                TextButton(onClick = { dismissed = current.versionCode }) {
                                    Text(text = "稍后")
                                }
                            }
                        }
                    },
                )
            }
        }

        is UpdateFailed -> {
            if (current.forced || current.versionCode != dismissed) {
                UpdateDialog(
                    forced = current.forced,
                    message = "更新失败",
                    content = {
                        Row {
                            // Retry starts the same downloadLatest call as the first attempt.
                            TextButton(onClick = { scope.launch { repository.downloadLatest() } }) {
                                Text(text = "重试")
                            }
                            if (!current.forced) {
                                TextButton(onClick = { dismissed = current.versionCode }) {
                                    Text(text = "关闭")
                                }
                            }
                        }
                    },
                )
            }
        }
    }
}

/**
 * onDismissRequest is empty, so even a non-forced dialog does not close on back press or an
 * outside tap. It disappears only when the caller stops composing it, which happens after the
 * state or dismissed changes. When forced is true, both gestures are switched off entirely. The
 * caller's buttons go in the text slot, and the title shows the message.
 */
@Composable
private fun UpdateDialog(
    forced: Boolean,
    message: String,
    content: @Composable () -> Unit,
) {
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {},
        title = { Text(text = message) },
        text = { content() },
        shape = RoundedCornerShape(Corners.dialog),
        containerColor = AppTheme.colors.surface,
        textContentColor = AppTheme.colors.onSurface,
        properties = DialogProperties(dismissOnBackPress = !forced, dismissOnClickOutside = !forced),
    )
}
