/*
 * Returns a value chosen by the index fixed at construction, through a single no-argument invoke.
 * Depending on the index, it returns a timestamp, one of two configured HTTP clients, a probe wav
 * filename, a FLAC encoder, a generated noise bitmap, a tiling shader brush, theme values, random
 * UUID strings or Compose state holders. Cases that construct objects build a new one on every
 * call, so callers get distinct instances. The return type is Any?, so callers must cast, and an
 * index outside 0..23 yields false.
 */
package app.recording

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Color
import android.graphics.Shader
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import app.settings.Constants
import app.ui.AppColors
import app.ui.theme.Dimens
import app.ui.SubtitleColors
import app.ui.theme.grainLightTexture
import com.privitro.translate.audio.flac.NativeFlacEncoder
import okhttp3.OkHttpClient
import java.util.Random
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * 按 [index] 返回对应的默认值或新建实例。
 */
internal class DefaultValueFactory(
    private val index: Int,
) : Function0<Any?> {

    override fun invoke() =
        when (index) {
            0 -> System.currentTimeMillis()
            // Long-lived client: a 15 s connect, 60 s read and 30 s write timeout, with
            // callTimeout 0 meaning no overall deadline for a call, and retries on connection
            // failure.
            1 ->
                OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .callTimeout(0, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .build()
            // Short-probe client: connect and read fail after 8 s, and other settings stay at
            // OkHttp defaults.
            2 ->
                OkHttpClient.Builder()
                    .connectTimeout(8, TimeUnit.SECONDS)
                    .readTimeout(8, TimeUnit.SECONDS)
                    .build()
            3 -> {
                // 只触发读取，结果不用。
                Constants.tabs
                Unit
            }
            // Embedding the current millis makes calls in different milliseconds produce different
            // names.
            4 -> "译匣子-探测-" + System.currentTimeMillis() + ".wav"
            5 -> Unit
            6 -> (true)
            7 -> NativeFlacEncoder()
            8 -> kotlinx.serialization.json.q_2.b()
            9 -> kotlinx.serialization.json.q_2.c()
            10 -> kotlinx.serialization.json.q_2.d()
            11 -> kotlinx.serialization.json.q_2.e()
            12 -> kotlinx.serialization.json.q_2.f()
            // The fixed seed makes the grain pattern identical on every call, and equal r, g and b
            // give gray pixels.
            13 ->
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).also { bitmap ->
                    val random = Random(20261020L)

                    for (y in 0 until 64) {
                        for (x in 0 until 64) {
                            // nextInt(27) gives 0..26, so the most opaque pixel is 26/255, about
                            // 10% opacity.
                            val alpha = random.nextInt(27)
                            val value = random.nextInt(256)
                            bitmap.setPixel(
                                x,
                                y,
                                Color.argb(alpha, value, value, value),
                            )
                        }
                    }
                }.asImageBitmap()
            // Tiles the grain texture in both directions so it covers any size without stretching.
            14 -> ShaderBrush(BitmapShader(grainLightTexture.asAndroidBitmap(), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT))
            15 -> {
                // 只触发读取，结果不用。
                Dimens.size
                Unit
            }
            16 -> AppColors.Dark
            17 -> SubtitleColors.Light
            // Each call draws a fresh random UUID, so indices 18 and 19 never share a value.
            18 -> UUID.randomUUID().toString()
            19 -> UUID.randomUUID().toString()
            20 -> ""
            21 -> mutableStateOf("")
            22 -> mutableStateOf(false)
            23 -> Unit
            else -> false
        }
}
