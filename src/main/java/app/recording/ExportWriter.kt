/*
 * Writes text into an "exports" folder under the app's internal files directory and reports the
 * outcome as an AuthResult. Any exception from the steps is caught and logged, and becomes a
 * LOCAL_UNKNOWN Failure. On success the result is a Success holding the written File.
 */
package app.recording

import android.content.Context
import app.core.AuthError
import app.core.AuthResult
import app.core.Failure
import app.core.Logger
import app.core.Success
import java.io.File

internal class ExportWriter(
    val context: Context,
    val logger: Logger,
) {
    fun exportText(fileName: String, content: String): AuthResult =
        runCatching {
            // mkdirs' result is ignored; if the folder cannot be made, the write below throws
            // instead.
            val outDir = File(context.filesDir, "exports").apply { mkdirs() }
            val target = File(outDir, fileName)
            // Replaces any existing file of that name. For example, "a.txt" becomes
            // filesDir/exports/a.txt.
            target.writeText(content, Charsets.UTF_8)
            target
        }.fold(
            onSuccess = { target ->
                logger.i("Export", "导出物已落盘：${target.name}（${content.length} 字符）")
                Success(target)
            },
            onFailure = { t ->
                logger.w("Export", "导出物落盘失败", t)
                Failure(
                    AuthError.create(
                        code = "LOCAL_UNKNOWN",
                        message = "导出失败：写不进应用内部存储（${t.message ?: t.javaClass.kotlin.simpleName}）",
                        cause = t,
                    ),
                )
            },
        )
}
