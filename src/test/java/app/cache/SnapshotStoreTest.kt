/*
 * Checks the file-backed snapshot store in a fresh temporary directory. Each entry is a file
 * holding a timestamp line followed by the JSON text, and reading it back gives both as a
 * JsonEntry.
 */
package app.cache

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SnapshotStoreTest {
    private val dir: File = Files.createTempDirectory("snap").toFile()
    private val store = SnapshotStore(dir)

    @Test
    fun writtenSnapshotReadsBackWithItsTimestamp() {
        // The first argument is the timestamp stored with the entry.
        store.write(1234L, "account/quota", "{\"left\":5}")
        assertEquals(JsonEntry("{\"left\":5}", 1234L), store.read("account/quota"))
        // The key's '/' becomes '_' in the file name.
        assertEquals("account_quota.snap", store.fileFor("account/quota").name)
    }

    @Test
    fun missingOrDamagedSnapshotReadsAsNull() {
        assertNull(store.read("none"))
        // The first line is empty, so there is no timestamp to parse and the entry reads as null.
        store.fileFor("bad").writeText("\n{}")
        assertNull(store.read("bad"))
        // A first line that is not a number is treated as damage in the same way and gives null
        // instead of an exception.
        store.fileFor("nots").writeText("abc\n{}")
        assertNull(store.read("nots"))
    }
}
