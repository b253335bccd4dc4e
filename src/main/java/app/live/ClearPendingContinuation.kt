/*
 * Runs PendingStore.clear(key) under withContext, using a context built from the sessions store's
 * executor.
 */
package app.live

import kotlinx.coroutines.withContext
import pending.PendingStore

/**
 * 在会话存储的执行器上清掉 [key] 对应的本地待发队列。
 */
internal suspend fun LivePresenter.clearPending(key: String) {
    withContext(m3.v_2.a(sessionRepository.env.stores().sessions.executor)) {
        PendingStore.clear(key)
    }
}
