package app.meeting

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 在 IO 线程从会话仓库加载并返回结果。
 *
 * @param viewModel 容器，取 [AppContainer.sessionStore]
 */
private suspend fun loadSessionsJob(viewModel: AppContainer) =
    viewModel.sessionStore.value.let { session ->
        withContext(Dispatchers.IO) {
            // The load runs on IO, and its result is returned as is.
            session.load()
        }
    }
