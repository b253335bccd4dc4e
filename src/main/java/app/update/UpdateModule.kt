/*
 * Supplies UpdateInstaller with the context, an ApkInspector built from it, and FileProvider Uris
 * for files.
 */
package app.update

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

internal class UpdateModule(override val context: Context) : UpdateInstaller {
    override val inspector: ApkInspector = ApkInspector(context)

    /** 把文件转换为经 FileProvider（authority 为 包名 + ".fileprovider"）授权的 Uri。 */
    val fileUri: (File) -> Any? = { FileProvider.getUriForFile(context, context.packageName + ".fileprovider", it) }

    /**
     * Throws ClassCastException if fileUri returns something other than a Uri.
     */
    override fun uriForFile(file: File): Uri = fileUri(file) as Uri

    companion object
}
