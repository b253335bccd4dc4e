package app.playback

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.audio.AudioCallback
import app.audio.AudioPlayerHolder
import app.audio.AudioSession
import app.audio.PlaybackState
import app.audio.PlayerListener
import app.core.Logger
import java.io.File
import kotlinx.coroutines.CoroutineScope

/** Plays the open session's recording (media3): loads what AudioSessionLoader found, plays, pauses, skips. */
class PlaybackOwner(private val context: Context, scope: CoroutineScope, logger: Logger) : AudioCallback {
    val holder = AudioPlayerHolder(scope, logger)

    /** A new recording (or none) replaces the one loaded. */
    override fun invoke(session: AudioSession?, onDone: () -> Unit, hasDetail: Boolean) {
        holder.release()
        if (session != null) {
            val uri = if (session.uri.isNotEmpty()) Uri.parse(session.uri) else Uri.fromFile(File(session.localPath))
            holder.player = ExoPlayer.Builder(context).build().apply {
                addListener(PlayerListener(this@PlaybackOwner))
                setMediaItem(MediaItem.fromUri(uri))
                prepare()
            }
            holder.state.value = PlaybackState(duration = session.durationMs)
        }
        onDone()
    }

    /** Play or pause; a recording played to its end starts again. */
    fun toggle() {
        val player = holder.player ?: return
        if (player.isPlaying) {
            player.pause()
        } else {
            if (holder.state.value.position >= holder.state.value.duration) player.seekTo(0L)
            player.play()
        }
    }

    /** Skips [seconds] forward or back, within the recording. */
    fun skip(seconds: Int) {
        val player = holder.player ?: return
        val s = holder.state.value
        if (!s.ready() || !s.canSeek()) return
        val position = (player.currentPosition + seconds * 1000L).coerceIn(0L, s.duration)
        player.seekTo(position)
        holder.state.value = s.copy(position = position)
    }
}
