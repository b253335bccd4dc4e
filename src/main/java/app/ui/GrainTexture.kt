package app.ui

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Color
import android.graphics.Shader
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ShaderBrush
import java.util.Random

/**
 * A 64×64 gray noise texture tiled in both directions. The fixed seed makes every texture
 * identical, and dark and light backgrounds share it: the surface sets how strongly it shows.
 */
fun grainBrush(dark: Boolean): Brush {
    val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
    val random = Random(20261020L)
    for (y in 0 until 64) {
        for (x in 0 until 64) {
            val alpha = random.nextInt(27)
            val value = random.nextInt(256)
            bitmap.setPixel(x, y, Color.argb(alpha, value, value, value))
        }
    }
    return ShaderBrush(BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT))
}
