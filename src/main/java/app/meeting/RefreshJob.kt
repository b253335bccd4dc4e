/*
 * Collects the update flow for the configured base URL. collectLatest cancels the collector's
 * unfinished work when a newer value arrives.
 */
package app.meeting

import app.meeting.remote.RefreshCollector
import app.meeting.remote.ResponseSource
import kotlinx.coroutines.flow.collectLatest

/** 收集当前服务器数据源的更新，并交给刷新处理。 */
internal suspend fun RefreshJob(viewModel: AppContainer, enabled: Boolean) {
    ResponseSource.of(viewModel.analyticsHolder.apiSettings.baseUrl).collectLatest(RefreshCollector(enabled))
}
