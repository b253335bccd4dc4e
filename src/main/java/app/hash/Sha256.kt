/*
 * Two lowercase-hex SHA-256 helpers. One streams a file through a 64 KiB buffer so it is never
 * read whole; the other hashes a byte array in one call. Both give 64 characters.
 */
package app.hash

import java.io.File
import java.security.MessageDigest

/** 文件内容的 SHA-256（小写十六进制）。 */
fun sha256Hex(file: File): String {
    val digest = MessageDigest.getInstance("SHA-256")
    file.inputStream().use { input ->
        val buffer = ByteArray(1 shl 16)
        while (true) {
            val read = input.read(buffer)
            if (read < 0) break
            digest.update(buffer, 0, read)
        }
    }
    return digest.digest().joinToString("") { "%02x".format(it) }
}

fun sha256Hex(bytes: ByteArray): String =
    MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
