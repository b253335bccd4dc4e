/*
 * Publishes each reward-balance result to the state and fetches again only while the result is a
 * RetryableStatus, so at most four fetches run.
 */
package app.meeting

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// 首次查询传 30000 ms，重试时传 0；可重试状态最多再查 3 次，间隔按 3 秒递增。
internal suspend fun StatusPollJob(
    container: AppContainer,
    statusViewModel: MutableState<StatusUiState>
) {
    var pollingCounter = 0
    while (true) {
        val home = container.fetchRewardBalance(if (pollingCounter == 0) 30_000L else 0L)
        statusViewModel.value = home
        if (home is RetryableStatus && pollingCounter < 3) {
            // The waits before the second, third and fourth fetches are 3 s, 6 s and 9 s.
            pollingCounter++
            delay(pollingCounter * 3_000L)
        } else {
            return
        }
    }
}
