/*
 * Saves one JSON snapshot per key as a file under dir, with a millisecond timestamp line placed
 * before the JSON. read returns null for a missing, unreadable or malformed file, and write
 * ignores any failure.
 */
package app.cache

import java.io.File

class SnapshotStore(private val dir: File) {
    fun fileFor(key: String): File {
        // Any other character becomes '_', so the keys "a/b" and "a:b" both map to the file
        // a_b.snap.
        val safe = key.map { if (it.isLetterOrDigit() || it == '.' || it == '-' || it == '_') it else '_' }.joinToString("")
        return File(dir, "$safe.snap")
    }

    fun read(key: String): JsonEntry? {
        val file = fileFor(key)
        if (!file.exists()) return null
        val text = runCatching { file.readText() }.getOrNull() ?: return null
        val nl = text.indexOf('\n')
        if (nl <= 0) return null
        val ts = text.substring(0, nl).toLongOrNull() ?: return null
        val json = text.substring(nl + 1)
        if (json.isEmpty()) return null
        return JsonEntry(json, ts)
    }

    fun write(timestampMs: Long, key: String, json: String) {
        runCatching {
            dir.mkdirs()
            val file = fileFor(key)
            // The text is written to a .tmp file first, so a failed write leaves the existing
            // snapshot untouched.
            val tmp = File(dir, file.name + ".tmp")
            tmp.writeText("$timestampMs\n$json")
            if (file.exists()) file.delete()
            tmp.renameTo(file)
        }
    }
}
