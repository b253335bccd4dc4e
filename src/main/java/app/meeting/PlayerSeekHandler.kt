/*
 * Serves two player callbacks, chosen by kind. Kind 0 returns the player's dispose hook, and any
 * other kind seeks to a fraction of the track.
 */
package app.meeting

import app.audio.AudioPlayerHolder
import app.audio.PlaybackState
import app.effects.PlayerDisposeResult

class PlayerSeekHandler(private val holder: AudioPlayerHolder, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(t: Any?): Any? {
        when (kind) {
            // DisposableEffect body: returns the dispose hook for the player
            0 -> return PlayerDisposeResult(3, holder)
            else -> {
                val fraction = t as Float
                var s: PlaybackState = holder.state.value; if (s.ready()) {
                    val duration = s.duration
                    // The fraction is clamped to 0..1 and scaled by the duration: 0.25 of a
                    // 200,000 ms track gives 50,000 ms.
                    val ms = (fraction.coerceIn(0f, 1f) * duration).toLong()
                    // The position changes only when the duration is positive and seeking is
                    // allowed. Otherwise the player is sent to the unchanged position.
                    if (duration > 0L && s.canSeek()) {
                        val pos = ms.coerceAtLeast(0L)
                        s = s.copy(position = if (duration > 0L) pos.coerceAtMost(duration) else pos)
                    }
                    holder.player?.seekTo(s.position)
                    holder.state.value = s
                }
                return Unit
            }
        }
    }
}
