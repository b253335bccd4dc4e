/*
 * Starts the foreground service, and turns any thrown exception into a
 * LOCAL_FOREGROUND_UNAVAILABLE failure. If lastStartAt has moved past startTime, it stops the
 * service again; otherwise it records the outcome in uiState.
 */
package app.live

import common.AuthError
import common.AuthResult
import common.Failure
import kotlinx.coroutines.flow.update

/**
 * 启动前台服务。若等待期间会话已经结束（[startTime] 不再是当前会话），撤下刚起来的服务；
 * 否则把启动结果写进界面状态。
 */
internal suspend fun LivePresenter.startForegroundSession(startTime: Long) {
    val result: AuthResult = runCatching {
        foreground.start(
            "翻译",
            "正在采集课堂声音并实时翻译。锁屏或切后台会继续。",
            false
        )
    }.getOrElse { e ->
        val message = e.message ?: e::class.simpleName
        // The message falls back to the exception's class name, so an exception with no message
        // still gives readable text.
        Failure(AuthError("LOCAL_FOREGROUND_UNAVAILABLE", null, false, e, message))
    }
    // A changed lastStartAt means this session ended during the wait. A failure to stop is only
    // logged.
    if (startTime != lastStartAt) {
        runCatching { foreground.stop() }
            .onFailure { e -> logger.w("LivePresenter", "撤下晚到的前台服务失败", e) }
        logger.info("LivePresenter", "这次会话在等待前台服务期间已经结束，撤下刚起来的服务")
        return
    }
    // A null error means the start succeeded; that one value sets both foregroundActive and
    // foregroundProblem.
    val foregroundFailure: AuthError? = result.errorOrNull()
    uiState.update { it.copy(
        foregroundActive = foregroundFailure == null,
        foregroundProblem = foregroundFailure?.message
    ) }
    if (foregroundFailure != null) {
        logger.w("LivePresenter", "前台服务起不来：${foregroundFailure.message}（锁屏/切后台可能被静音）", null)
    }
}
