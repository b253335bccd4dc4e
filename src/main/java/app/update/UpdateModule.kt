package app.update

import android.content.Context
import java.io.File

/**
 * Holds one Context, shared by the installer bridge and the Uri converter.
 */
internal class UpdateModule(val context: Context) {
    val installer: InstallerBridge = InstallerBridge(context, 0)

    /** 把文件转换为经 FileProvider（authority 为 包名 + ".fileprovider"）授权的 Uri。 */
    val fileUri: (File) -> Any? = LambdaAdapter(0, context)

    companion object
}
