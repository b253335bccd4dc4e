/*
 * Starts and stops the live foreground service and reports start problems as an AppResult instead
 * of throwing. A start fails in two ways: the start call throws, or the call returns and the
 * service then exposes a failure message. Both cases map to the same error code and message.
 * Stopping swallows errors and logs them only at info level.
 */
package app.meeting

import android.content.Context
import android.content.Intent
import app.common.AppResult
import app.common.AuthError
import app.common.Logger
import com.privitro.translate.app.LiveForegroundService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ForegroundServiceStarter(
    private val context: Context,
    private val logger: Logger,
) {
    suspend fun start(title: String, text: String, withMediaProjection: Boolean): AppResult<Unit> {
        pending = null
        return runCatching {
            context.startForegroundService(ForegroundIntents.createIntent(context, title, text, withMediaProjection))
        }.fold(
            onFailure = { throwable ->
                logger.warn("AudioForeground", "提升为前台服务失败：${throwable.message}", throwable)
                AppResult.Failure(
                    AuthError(
                        "LOCAL_FOREGROUND_UNAVAILABLE",
                        "前台服务未启动：锁屏或切到后台时，系统可能会静音麦克风",
                        false,
                        throwable,
                        throwable.message ?: throwable::class.simpleName,
                    ),
                )
            },
            onSuccess = {
                logger.info("AudioForeground", "已请求提升为前台服务")
                val result = withContext(Dispatchers.IO) { LiveForegroundService.foregroundStartFailureMessage }
                if (result == null) {
                    AppResult.Success(Unit)
                } else {
                    // A non-null message published by the service turns an accepted start request
                    // into a Failure that carries that message as its detail.
                    AppResult.Failure(AuthError.of("LOCAL_FOREGROUND_UNAVAILABLE", "前台服务未启动：锁屏或切到后台时，系统可能会静音麦克风", result))
                }
            },
        )
    }

    /**
     * Safe to call when the service may already be gone, because a failing stop is only logged.
     */
    fun stop() {
        runCatching {
            context.stopService(Intent(context, LiveForegroundService::class.java))
        }.onFailure { throwable ->
            logger.info("AudioForeground", "停止前台服务失败（可能已经没了）：${throwable.message}")
        }
        pending = null
    }

    companion object {
        private var pending: VerificationPair? = null
    }
}
