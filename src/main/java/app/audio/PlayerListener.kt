/*
 * Turns Media3 player callbacks into state changes on the current playback session. Each callback
 * reads owner.holder.session again, publishes a new state after the current one, and starts or
 * stops the session's progress job. The job runs only while playing; on pause, end and error it is
 * stopped before the new state is published.
 */
package app.audio

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import app.playback.PlaybackOwner
import kotlinx.coroutines.launch

class PlayerListener(
    private val owner: PlaybackOwner,
) : Player.Listener {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val session = owner.holder.session
        if (isPlaying) {
            // 开始/恢复播放：发布状态，周期 job 未在运行时启动
            session.publish(session.state.value, PlayingState)
            // A null job also fails this check, so the first play launches the loop and a running
            // loop is never duplicated.
            if (session.progressJob?.isActive != true) {
                session.progressJob = session.scope.launch { session.runProgressLoop() }
            }
        } else {
            // 暂停：先停周期 job，再发布状态
            session.stopProgress()
            session.publish(session.state.value, PausedState)
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        val session = owner.holder.session
        // Other states, such as STATE_IDLE, publish nothing.
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                session.publish(session.state.value, BufferingState)
            }
            Player.STATE_READY -> {
                // 带上媒体时长，未知时为 0
                val totalMs = session.owner?.player?.duration?.takeIf { it > 0L }
                session.publish(session.state.value, AuthenticatedState(totalMs ?: 0L))
            }
            Player.STATE_ENDED -> {
                // 播放结束：停周期 job
                session.stopProgress()
                session.publish(session.state.value, EndedState)
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        val session = owner.holder.session
        // 出错：先停周期 job，记录后发布错误状态
        session.stopProgress()
        session.logger.w("Playback", "回放失败：${error.message}", error)
        // A null message is replaced with a default text.
        session.publish(session.state.value, PlaybackError(error.message ?: "回放失败"))
    }
}
