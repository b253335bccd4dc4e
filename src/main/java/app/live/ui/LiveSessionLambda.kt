/*
 * Serves as a two-argument callback bound to a LivePresenter, where mode 0 handles a language pick
 * and any other mode handles a session end. Both arguments come in as Any? and are cast to String,
 * so other types throw ClassCastException. The end path writes a notice, the quota flag and the
 * purchase URL into uiState, calls onError when quota ran out, and, while capture is still active,
 * stops capture, the foreground service and the receive job in that order.
 */
package app.live.ui

import app.live.LivePresenter
import kotlinx.coroutines.flow.update

// ===========================================================================
//  持有 presenter 的双参回调
//
//  mode 0 = onLanguage(source, target)：语言改选 → 与当前语言对不同则重新开始会话
//  其他   = onError(reason, detail)    ：会话结束 → 刷结束提示，必要时撤采集与前台服务
// ===========================================================================
class LiveSessionLambda(
    private val presenter: LivePresenter,
    private val mode: Int,
) : kotlin.Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (mode) {
            0 -> { // onLanguage(src, tgt)
                val src = p1 as String; val tgt = p2 as String
                val sel = presenter.uiState.value.language
                // When language choice was not advertised for this session the pick is only logged
                // and the session continues unchanged.
                if (!sel.entryAdvertised) {
                    // 本次会话未开启语言选择：忽略 src→tgt 切换
                    presenter.logger.w("LivePresenter", "本次没有开启语言选择，忽略 $src→$tgt", null)
                    return
                }
                // A restart happens only for a new pair, so choosing en→zh while en→zh is already
                // resolved does nothing.
                if (sel.resolveLanguagePair() != Pair(src, tgt)) {
                    presenter.startSession(src, tgt, forRestart = false)
                }
            }
            else -> { // onError(reason, detail)
                // A null detail falls back to the stored purchaseUrl.
                val reason = p1 as String; val detail = (p2 as String?) ?: presenter.uiState.value.purchaseUrl
                val quotaExhausted = (reason == "quota_exceeded")
                // Reason "user" yields a null notice, which clears any earlier endedNotice; an
                // unlisted reason shows the raw reason inside the fallback text.
                val notice: String? = if (quotaExhausted) {
                    "额度已用完，可充值继续"
                } else if (reason == "user") {
                    null
                } else when (reason) {
                    "user" -> "用户结束"
                    "timeout" -> "超时结束"
                    "error" -> "出错结束"
                    "switch" -> "切换场景"
                    "quota_exceeded" -> "额度已用完（可充值继续）"
                    "server_restart" -> "服务器重启了，稍后会自动接回"
                    else -> "结束（$reason）"
                }
                // The OR means a later end without quota trouble never clears the flag, and a null
                // detail leaves purchaseUrl unchanged.
                presenter.uiState.update { it.copy(
                    endedNotice = notice,
                    quotaExhausted = it.quotaExhausted || quotaExhausted,  // 只增不减
                    purchaseUrl = detail ?: it.purchaseUrl
                ) }
                presenter.logger.info("LivePresenter", "会话结束：reason=$reason（额度耗尽=$quotaExhausted）")
                if (quotaExhausted) {
                    // Reads after the update, so the callback sees the URL just stored or the
                    // earlier one.
                    presenter.onError?.invoke(presenter.uiState.value.purchaseUrl, 0L)
                }
                presenter.isStarting = false
                // 仍在采集时收尾：停采集、撤前台服务、取消会话任务，失败只记日志
                if (presenter.uiState.value.isCapturing || presenter.audioCapture.opusSwitchPending) {
                    // Revision is bumped before teardown, and each step has its own try so a
                    // failed capture stop still lets the foreground service stop and the job
                    // cancel.
                    presenter.revision++
                    try { presenter.captureHost.stopCapture() } catch (e: Throwable) {
                        presenter.logger.w("LivePresenter", "停采集失败（继续撤前台服务）", e)
                    }
                    try { presenter.foreground.stop() } catch (e: Throwable) {
                        presenter.logger.w("LivePresenter", "撤前台服务失败", e)
                    }
                    try {
                        val runner = presenter.transport
                        runner.receiveJob?.cancel(null)
                        runner.receiveJob = null
                    } catch (_: Throwable) {}
                    // Runs after every teardown step, even ones that threw, so the UI always ends
                    // up showing capture stopped with zero sessions.
                    presenter.uiState.update { it.copy(isCapturing = false, activeSessions = 0) }
                }
            }
        }
    }
}
