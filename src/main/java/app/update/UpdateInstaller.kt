/*
 * Declares what launching the system installer needs, and reads signing certificate digests from
 * PackageInfo across the API 28 split.
 */
package app.update

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import app.hash.sha256Hex
import java.io.File

/** 拉起系统安装器所需：应用的 Context、核对安装包用的 inspector、FileProvider 地址。 */
interface UpdateInstaller {
    val context: Context
    val inspector: ApkInspector
    fun uriForFile(file: File): Uri
}

/** 安装包或已安装应用的身份：包名、版本号、签名证书的 SHA-256。 */
data class ApkIdentity(val packageName: String, val versionCode: Int, val signatures: Set<String>)

/** 读 PackageInfo 里的签名证书。 */
class ApkInspector(val context: Context) {
    companion object {
        /**
         * PackageInfo must be fetched with these flags, or signingInfo or signatures stays null
         * and the digest set comes back empty.
         */
        @Suppress("DEPRECATION")
        fun signingFlags(): Int =
            if (Build.VERSION.SDK_INT >= 28) PackageManager.GET_SIGNING_CERTIFICATES else PackageManager.GET_SIGNATURES

        /** 每张证书的 SHA-256（小写十六进制）；没有签名时为空集。 */
        @Suppress("DEPRECATION")
        fun signingDigests(info: PackageInfo): Set<String> {
            val signers = if (Build.VERSION.SDK_INT >= 28) {
                // With several signers, the current signers are used. Otherwise the certificate
                // history is used, which includes rotated past certificates.
                info.signingInfo?.let { if (it.hasMultipleSigners()) it.apkContentsSigners else it.signingCertificateHistory }
            } else {
                info.signatures
            }
            // Duplicate digests collapse into one set entry.
            return signers.orEmpty().map { sha256Hex(it.toByteArray()) }.toSet()
        }
    }
}

/** 64 位十六进制。 */
fun isValidSha256(value: String): Boolean = value.length == 64 && value.all { it in '0'..'9' || it in 'a'..'f' || it in 'A'..'F' }
