package app.effects

import androidx.compose.runtime.DisposableEffectResult
import app.audio.AudioPlayerHolder

/** What a DisposableEffect over a player returns: kind 3 releases the holder's player when the effect leaves. */
class PlayerDisposeResult(private val kind: Int, private val holder: AudioPlayerHolder) : DisposableEffectResult {
    override fun dispose() {
        if (kind == 3) holder.release()
    }
}
