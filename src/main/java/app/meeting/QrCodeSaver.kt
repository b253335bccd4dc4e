/*
 * Fetches the session's QR code PNG on the IO dispatcher and writes the bytes to the chosen Uri
 * through the content resolver. It then shows a short toast saying whether the save worked.
 */
package app.meeting

import android.content.Context
import android.net.Uri
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 在 IO 线程获取二维码 PNG，写入用户选择的 Uri，并 toast 保存结果。 */
internal class QrCodeSaver(
    private val repository: SceneRepository,
    private val context: Context,
    private val sessionId: String,
    private val uri: Uri,
) {
    suspend operator fun invoke() {
        val api = repository.groupApi
        // A null PNG, a null output stream or an exception while writing all end with saved =
        // false.
        val saved = withContext(Dispatchers.IO) { api.getQrCodePng(sessionId) }?.let { bytes ->
            runCatching {
                checkNotNull(context.contentResolver.openOutputStream(uri)) { "没有可写的输出流" }
                    .use { it.write(bytes) }
            }.isSuccess
        } ?: false
        Toast.makeText(
            context,
            if (saved) "已保存二维码" else "没保存成功，请重试",
            Toast.LENGTH_SHORT,
        ).show()
    }
}
