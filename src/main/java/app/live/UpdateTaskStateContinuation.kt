/*
 * After a fixed delay, clears the highlight on the last task whose id matches the key, republishes
 * the snapshot and invalidates. A non-running status or a zero highlight changes nothing.
 */
package app.live

import kotlinx.coroutines.delay
import task.RunningStatus

/**
 * 等待一段时间后，把该任务运行状态里的高亮标记清零，并刷新状态快照。
 */
internal suspend fun LivePresenter.updateTaskState(key: TaskKey) {
    delay(2360)
    val store = this.store
    val taskId = key.id
    // 从后往前找同一任务的最后一条记录
    val task = store.tasks.lastOrNull { it.id == taskId }
    if (task != null) {
        val status = task.status
        if (status is RunningStatus && status.highlight != 0) {
            task.status = status.copy(highlight = 0)
            store.snapshot = store.snapshot.copy(tasks = store.tasks.toList(), version = store.version)
            invalidate()
        }
    }
}
