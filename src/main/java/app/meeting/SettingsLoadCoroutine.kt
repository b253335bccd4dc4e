/*
 * Both settings entry points funnel into changeLocation: a public tier passes no tree URI, and a
 * picked folder passes SAF_TREE with its URI. changeLocation shows loading and asks the store to
 * save the location. It then re-reads the stored tier, publishes any failure message, clears
 * loading and bumps refresh.
 */
package app.meeting

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.common.AppResult
import app.recording.RecordingLocationStore
import app.recording.StorageLocation

/** 设置页选了一个公共目录：试写成功才换过去；失败把原因交给 [noticeState]。 */
internal suspend fun SettingsLoadCoroutine(
    repository: RecordingLocationStore,
    tier: StorageLocation,
    tierState: MutableState<StorageLocation?>,
    noticeState: MutableState<String?>,
    loadingState: MutableState<Boolean>,
    refresh: MutableIntState,
) = changeLocation(repository, tier, null, tierState, noticeState, loadingState, refresh)

/** 设置页用系统选取器挑了文件夹（tree URI）：存到那里。 */
internal suspend fun SettingsSaveCoroutine(
    repository: RecordingLocationStore,
    treeUri: String,
    tierState: MutableState<StorageLocation?>,
    noticeState: MutableState<String?>,
    loadingState: MutableState<Boolean>,
    refresh: MutableIntState,
) = changeLocation(repository, StorageLocation.SAF_TREE, treeUri, tierState, noticeState, loadingState, refresh)

private suspend fun changeLocation(
    repository: RecordingLocationStore,
    target: StorageLocation,
    treeUri: String?,
    tierState: MutableState<StorageLocation?>,
    noticeState: MutableState<String?>,
    loadingState: MutableState<Boolean>,
    refresh: MutableIntState,
) {
    loadingState.value = true
    val result = repository.saveLocation(target, treeUri)
    // The chip follows the stored tier, which a failure leaves as it was.
    tierState.value = repository.currentTier()
    // A Success maps to null here, which clears any earlier notice.
    noticeState.value = (result as? AppResult.Failure)?.error?.displayMessage()
    loadingState.value = false
    // The counter changes after every attempt, success or failure, so anything keyed on it reruns.
    refresh.intValue++
}
