package app.ui.theme

import androidx.compose.ui.graphics.ImageBitmap
import app.recording.DefaultValueFactory

/** The 64×64 grain bitmap that DefaultValueFactory draws, made once. */
val grainLightTexture: ImageBitmap by lazy { DefaultValueFactory(13)() as ImageBitmap }

/** Theme dimensions: the grain texture's side, in px; DefaultValueFactory reads it only to load them. */
object Dimens {
    val size = 64
}
