/*
 * Checks that ExportWriter writes a text export under filesDir/exports and logs it. It also checks
 * that a failed write becomes an AppResult.Failure with code LOCAL_UNKNOWN, keeps the IOException
 * as its cause and logs a warning. A LogBuffer of eight lines captures what the logger writes, so
 * whole log lines can be compared.
 */
package app.recording

import android.content.Context
import app.common.AppResult
import app.log.AppLogger
import app.logging.LogBuffer
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ExportWriterTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val log = LogBuffer(8)
    private val writer = ExportWriter(context, AppLogger(log))

    @Test
    fun exportLandsUnderFilesDirAndIsLogged() {
        val result = writer.exportText("note.md", "# 标题")
        val file = result.getOrNull() as File
        assertEquals(File(context.filesDir, "exports/note.md"), file)
        assertEquals("# 标题", file.readText())
        // The logged count is in characters, not bytes: "# 标题" is four characters.
        assertEquals(listOf("I/Export: 导出物已落盘：note.md（4 字符）"), log.snapshot())
    }

    @Test
    fun writeFailureBecomesLocalUnknownWithItsCause() {
        // A directory in the file's place makes the write throw.
        File(context.filesDir, "exports/busy.md").mkdirs()
        // The cast fails the test if the export succeeds.
        val error = (writer.exportText("busy.md", "x") as AppResult.Failure).error
        assertEquals("LOCAL_UNKNOWN", error.code)
        assertTrue(error.cause is java.io.IOException)
        assertTrue(error.displayMessage().startsWith("导出失败：写不进应用内部存储"))
        // Opening a directory for writing throws FileNotFoundException, which is an IOException,
        // and its class name begins the logged reason.
        assertTrue(log.snapshot().single().startsWith("W/Export: 导出物落盘失败（java.io.FileNotFoundException"))
    }
}
