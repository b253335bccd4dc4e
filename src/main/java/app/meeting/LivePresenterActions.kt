/*
 * Routes one presenter event into a LivePresenter. Each instance is fixed to one index at
 * construction, and invoke casts its argument to the type that index expects, then acts on the
 * owner. Many branches change the owner's repository, flags or uiState and then call publishState
 * so observers see the change. Network sends go through owner.transport, and session events 11 to
 * 13 write through saveInOrder. An argument of the wrong type for the index throws a
 * ClassCastException. Any index outside 0 to 17 is handled as a batch of engine facts.
 */
package app.meeting

import app.audio.AudioCapture
import app.core.AuthError
import app.live.DraftFinalized
import app.live.EngineSignal
import app.live.LivePresenter
import app.live.RecordEngineOverloaded
import app.live.TranscriptState
import app.live.deleteByKey
import app.live.saveRecord
import app.live.saveTranslation
import app.meeting2.AudioPolicy
import app.meeting2.HelloOk
import app.meeting2.SessionEnded
import app.meeting2.SessionReady
import app.meeting2.SubtitleFinal
import app.meeting2.SubtitleRevise
import app.meeting2.TermAuto
import com.privitro.translate.protocol.AudioCodecSwitchRequest
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update

/**
 * The index picks the branch in invoke, so one owner can be wrapped by several instances, one per
 * event kind.
 */
class LivePresenterActions(@JvmField val owner: LivePresenter, @JvmField val index: Int) : Function1<Any?, Unit> {
  override fun invoke(p: Any?): Unit {
    when (index) {
      0 -> {
        // Terms are trimmed, blanks dropped and duplicates removed before anything is sent; for
        // example [" a ", "a", ""] becomes ["a"].
        val newTerms = p as List<String>
        // When features are disabled the whole list is ignored and nothing is logged.
        if (owner.featuresEnabled) {
          val toAdd = newTerms
            .map { it.trim() }
            .filter { it.length > 0 }
            .distinct()
          if (toAdd.isNotEmpty()) {
            // The send runs on the transport's own scope, so the local anchoring below does not
            // wait for it.
            owner.transport.scope.launch { owner.transport.sendTermAnchors(toAdd) }
            for (term in toAdd) {
              val repository = owner.repository
              val trimmed = term.trim()
              // Blank or already anchored terms only republish the current entries
              if (trimmed.length == 0 || repository.current.anchors.contains(trimmed)) {
                repository.current = repository.current.copy(lines = repository.lines.toList(), linesVersion = repository.version)
                continue
              }
              val state = repository.current
              // After an anchor is added, the lines are copied into a fresh list and stamped with
              // the repository version, so observers get a new snapshot.
              repository.current = state.copy(anchors = state.anchors + trimmed)
              repository.current = repository.current.copy(lines = repository.lines.toList(), linesVersion = repository.version)
            }
            val preview = toAdd.joinToString("、") { "「$it」" }
            owner.logger.info("LivePresenter", "用户确认术语锚 ${toAdd.size} 个：${preview}")
          }
        }
      }
      1 -> {
        // The raw text is stored and republished with no trimming and no feature check.
        owner.savedSource = p as String
        owner.publishState()
      }
      2 -> owner.uiState.update { it.copy(followLatest = p as Boolean) }
      3 -> owner.setAutoSummarize(p as Boolean)
      4 -> {
        val context = p as String
        if (owner.featuresEnabled) {
          // setContext may cut the text; truncatedChars reports how many characters were dropped,
          // and a null context afterwards selects the server default.
          owner.repository.setContext(context)
          val s = owner.repository.currentState()
          val current = s.context
          val shown = if (current == null) "已清空（用服务端默认）" else "长度 ${current.length}"
          val truncated = owner.repository.truncatedChars
          val trimmed = if (truncated > 0) "，超出上限被截掉 ${truncated} 字" else ""
          owner.logger.info("LivePresenter", "本次上下文：$shown$trimmed")
          // The config is pushed only when a session already exists; otherwise the new context
          // waits in the repository for the next buildConfig.
          if (s.sessionId != null) owner.transport.sendConfig(owner.repository.buildConfig())
          owner.publishState()
        }
      }
      5 -> {
        val reason = p as String
        owner.logger.w("LivePresenter", "鉴权已失效：$reason", null)
        // forgetToken is true only in this auth branch, so the stored login is dropped here, while
        // branches 6 and 7 keep it.
        owner.endSession("登录状态已失效，本次同传已结束。重新登录后再点一次即可。", "LOCAL_AUTH_REFRESH_FAILED", forgetToken = true)
        // onSuccess receives the failure reason after the session has already ended.
        owner.onSuccess?.invoke(reason)
      }
      6 -> {
        val reason = p as String
        owner.logger.w("LivePresenter", "重连次数用完，结束会话并撤下前台服务（原因：$reason）", null)
        owner.endSession("网络一直没恢复，本次同传已结束。网络好了再点一次「开始同传」即可。", "LOCAL_NETWORK_UNREACHABLE", forgetToken = false)
      }
      7 -> {
        val label = p as String
        owner.logger.w("LivePresenter", "刷新没成功（$label）：保持登录态，停止本次会话等用户重试", null)
        owner.endSession("$label。网络恢复后再点一次「开始同传」即可（登录状态没有丢）。", "LOCAL_NETWORK_UNREACHABLE", forgetToken = false)
      }
      8 -> {
        val effect = p as AudioPolicy
        // Applying the policy to capture is best-effort: any exception is swallowed so the banner
        // logic below still runs.
        runCatching { owner.captureHost.applyPolicy(effect, owner.clock.now()) }
        val now = owner.clock.now()
        var newBanner = ""
        // remainingMs holds a timestamp. Below 24000 bps it is cleared; otherwise the first
        // server_capacity notice records the current time.
        if (effect.targetBps < 24000) owner.remainingMs = null
        else if (owner.remainingMs == null && effect.reason == "server_capacity") owner.remainingMs = now
        // Example: a server_capacity notice at 100000 ms and 32000 bps sets remainingMs to 100000;
        // a repeat at 125000 shows the banner (25000 < 30000), one at 131000 does not, and any
        // rate below 24000 shows it again.
        val since = owner.remainingMs
        // Only policies with classIndex 0 can raise a banner; any other class leaves newBanner
        // empty, which clears a banner already shown.
        if (effect.classIndex == 0) {
          newBanner = when {
            effect.reason == "server_capacity" && (effect.targetBps < 24000 || (since != null && now - since < 30_000)) -> "server_capacity"
            effect.reason == "net_adapt" -> "net_adapt"
            else -> ""
          }
        }
        // State is republished only when the banner actually changes, so repeated identical
        // policies emit nothing.
        if (newBanner != owner.bannerText) {
          owner.bannerText = newBanner
          owner.publishState()
        }
      }
      9 -> {
        val req = p as AudioCodecSwitchRequest
        // A failure in switchCodec becomes null, like a port without codec switching, so no ack is
        // sent in either case.
        val done = runCatching { owner.captureHost.switchCodec(req) }
          .onFailure { owner.logger.w("LivePresenter", "codecSwitchRequest 处理失败（回 no_encoder 之外无路可退）", it) }
          .getOrNull()
        if (done != null) {
          owner.logger.info("LivePresenter", "回 codecSwitchAck seq=${done.switchSeq} accepted=${done.accepted} reason=${done.reason} applied=${done.appliedSampleTs}")
          owner.transport.sendConfig(done)
        } else {
          owner.logger.w("LivePresenter", "采集端口没有实现 codec 切换，未回 ack（老装配/假端口）", null)
        }
      }
      10 -> {
        val error = p as AuthError
        // The error is only shown in uiState and logged; capture is not retried here.
        owner.uiState.update { it.copy(error = error) }
        owner.logger.w("LivePresenter", "采集启动失败：${error.describe()}", null)
      }
      11 -> {
        val at = p as SessionReady
        // Setting the audio format is best-effort, so the ready event is still saved if it throws.
        runCatching { owner.captureHost.setAudioFormat(at.audio) }
        // Branches 11 to 13 write through saveInOrder, while branches 14 and 15 launch directly on
        // the owner's scope.
        owner.saveInOrder { owner.saveTranslation(at) }
      }
      12 -> {
        val subtitle = p as SubtitleFinal
        owner.saveInOrder { owner.saveRecord(subtitle) }
      }
      13 -> {
        val revise = p as SubtitleRevise
        owner.saveInOrder { owner.deleteByKey(revise) }
      }
      14 -> {
        val ended = p as SessionEnded
        owner.scope.launch { owner.handleSessionEnded(ended) }
      }
      15 -> {
        val ta = p as TermAuto
        // When autoSummarize is off, term.auto entries are only logged and never stored.
        if (owner.settings.autoSummarize) owner.scope.launch { owner.handleTermAuto(ta) }
        else owner.logger.info("LivePresenter", "收到 term.auto 但 AI 自动总结已关闭，按契约不入库")
      }
      16 -> {
        // The state value is not used; the cast only checks the type before republishing.
        p as TranscriptState
        owner.publishState()
      }
      17 -> {
        val welcome = p as HelloOk
        owner.lastErrorCode = welcome.connId
        // The server's cap on a scene's terms, for the live route's warning.
        owner.uiState.update { it.copy(sceneMaxTerms = welcome.limits.maxTerms) }
        // Language selection counts as available only when the server lists a languages feature.
        val reportedLanguages = "languages" in welcome.features
        val source = owner.settings.sourceLang
        val target = owner.settings.targetLang
        val requested = source to target
        // Without language selection the session falls back to the deployment default pair
        val effective = if (reportedLanguages) source to target else "en" to "zh"
        // Example: a requested ja→zh without the feature becomes en→zh, which differs, so the
        // session restarts with autoDetect; with the feature the requested pair is stored
        // unchanged.
        if (effective != requested) {
          owner.logger.info("LivePresenter", "本次没有开启语言选择，语言对由 ${source}→${target} 回落为部署默认 ${effective.first}→${effective.second}")
          owner.startSession(effective.first, effective.second, autoDetect = true)
        } else {
          owner.repository.setLanguagePair(effective.first, effective.second)
        }
        owner.scope.launch { owner.applyLiveConfig(reportedLanguages) }
        // When the pair matches, setLanguagePair runs before buildConfig, so the sent config
        // carries that pair.
        owner.transport.sendConfig(owner.repository.buildConfig())
        owner.publishState()
        // Languages are loaded only when the server advertised them.
        if (reportedLanguages) owner.scope.launch { owner.loadLanguages() }
      }
      else -> {
        // Entries of types not matched by the when below are ignored.
        val facts = p as List<Any?>
        val mutedOrResumed = facts.filterIsInstance<EngineSignal>()
        if (mutedOrResumed.isNotEmpty()) {
          // Any earlier applyPlayStates job is cancelled before the new one is launched for this
          // batch.
          owner.pollJob?.cancel()
          owner.pollJob = owner.scope.launch { owner.applyPlayStates(mutedOrResumed) }
        }
        for (f in facts) when (f) {
          is RecordEngineOverloaded -> {
            // An overload marks the engine as starting and records the retry delay and detail,
            // clearing any pause.
            owner.isStarting = true
            owner.timeoutMs = f.retryAfterMs
            owner.roomToken = f.detail
            owner.isPaused = false
            owner.publishState()
          }
          // Unavailable pauses, clears all start fields and unmutes; capture is stopped only while
          // opusSwitchPending is set.
          EngineSignal.Unavailable -> {
            owner.isPaused = true
            owner.isStarting = false
            owner.timeoutMs = null
            owner.roomToken = null
            owner.isMicMuted = false
            val captureHost = owner.captureHost
            if ((captureHost.audio as AudioCapture).opusSwitchPending) {
              runCatching { captureHost.stopCapture() }
              owner.logger.w("LivePresenter", "引擎不可用 ⇒ 已停止采集，回到未开始", null)
            }
            owner.publishState()
          }
          // None clears the start fields and the pause, leaving mute and capture untouched.
          EngineSignal.None -> {
            owner.isStarting = false
            owner.timeoutMs = null
            owner.roomToken = null
            owner.isPaused = false
            owner.publishState()
          }
          else -> Unit
        }
        // Finalized drafts add their window ids to playReplaceFor and restart refreshPlayReplace,
        // cancelling any earlier run.
        val retried = facts.filterIsInstance<DraftFinalized>().map { it.windowId }
        if (retried.isNotEmpty()) {
          owner.uiState.update { it.copy(playReplaceFor = it.playReplaceFor + retried) }
          owner.sessionJob?.cancel()
          owner.sessionJob = owner.scope.launch { owner.refreshPlayReplace() }
        }
      }
    }
    return Unit
  }
}
