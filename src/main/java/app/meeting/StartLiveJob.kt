package app.meeting

import androidx.compose.runtime.MutableState

/**
 * Only loads the cards into state; nothing else happens here.
 */
internal suspend fun SceneRepository.startLive(state: MutableState<List<MeetingCard>>) {
    loadItems(state)
}
