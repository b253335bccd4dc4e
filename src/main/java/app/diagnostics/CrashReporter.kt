/*
 * Collects recent log lines in memory, writes crash reports as JSON files, and later uploads both
 * through ClientReporter. record keeps a ring of at most 50 entries. save snapshots that ring into
 * a file together with the exception's class, message, thread name and stack. flushPending reads
 * each file back into a CrashReport, then sends the in-memory entries as one LogBatch. The deque
 * is touched only inside synchronized methods on this instance, and the companion's instance holds
 * the enabled reporter.
 */
package app.diagnostics

import android.content.Context
import android.os.Build
import app.api.ClientReporter
import app.api.CrashReport
import app.api.JsonUtils
import app.api.LogBatch
import app.api.LogEntry
import app.core.Logger
import java.io.File
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * 首次使用同意之后才启用：攒下最近的日志，崩溃时先把报告落盘到 [queue]，
 * [flushPending] 时带上安装标识一并上报。
 */
class CrashReporter(context: Context, private val api: ClientReporter, val log: Logger) {
    /** 待发崩溃报告的目录；建不出来时为 null。 */
    val queue: File? = File(context.filesDir, "crash-reports").takeIf { it.isDirectory || it.mkdirs() }

    /**
     * Ordered oldest first.
     */
    private val entries = ArrayDeque<LogEntry>()

    /** 记一行待上报的日志；只留最近 [KEEP] 行。 */
    @Synchronized
    fun record(level: String, event: String, detail: String?) {
        // The oldest entry is dropped before appending, so the deque never grows past KEEP (50);
        // the 51st record evicts the first.
        if (entries.size == KEEP) entries.removeFirst()
        entries.addLast(LogEntry(level, event, detail, System.currentTimeMillis()))
    }

    @Synchronized
    private fun recentLog(): List<String> = entries.map { "${it.level}/${it.event}: ${it.detail.orEmpty()}" }

    /**
     * Copies and clears under one lock, so no record can slip in between the two steps.
     */
    @Synchronized
    private fun takeEntries(): List<LogEntry> = entries.toList().also { entries.clear() }

    /** 把崩溃写成待发文件（进程随后就结束）。 */
    fun save(dir: File, thread: Thread, e: Throwable) {
        val json = buildJsonObject {
            put("kind", e::class.java.name)
            put("message", "${e.message ?: ""}（线程 ${thread.name}）")
            put("stack", e.stackTraceToString())
            putJsonArray("recentLog") { recentLog().forEach { add(JsonPrimitive(it)) } }
        }
        // Writes one file per crash, named by millisecond time. The name-sorted listing in
        // flushPending then sends them oldest first, as long as the timestamps have the same digit
        // count.
        File(dir, "crash-${System.currentTimeMillis()}.json").writeText(json.toString())
    }

    /** 上报落盘的崩溃与攒下的日志；报告发成功才删文件。 */
    suspend fun flushPending(installed: Boolean) {
        // Without an installation id nothing is sent: files stay on disk and entries stay in
        // memory for a later flush.
        val id = api.getInstallationId().getOrNull()
        if (id == null) {
            log.warn("Diagnostics", "拿不到安装标识，这次不上报", null)
            return
        }
        for (file in queue?.listFiles().orEmpty().sorted()) {
            val obj = JsonUtils.parseBody(file.readText())
            val report = CrashReport(
                installationId = id,
                platform = "android",
                appVersion = APP_VERSION,
                osVersion = Build.VERSION.RELEASE,
                kind = JsonUtils.getString("kind", obj) ?: "crash",
                message = JsonUtils.getString("message", obj).orEmpty(),
                stack = JsonUtils.getString("stack", obj),
                recentLog = (obj?.get("recentLog") as? JsonArray)?.map { (it as JsonPrimitive).content }.orEmpty(),
            )
            // A failed upload leaves its file in place for the next flush.
            if (api.reportCrash(report).isSuccess) file.delete()
        }
        val batch = takeEntries()
        if (batch.isNotEmpty()) {
            val result = api.reportClientLog(LogBatch(id, appVersion = APP_VERSION, osVersion = Build.VERSION.RELEASE, entries = batch))
            result.error?.let { log.warn("Diagnostics", "日志上报失败：${it.code}", null) }
        }
        // installed only changes the wording of this log line.
        log.info("Diagnostics", "诊断已上报（崩溃${if (installed) "会" else "不会"}落盘待发）")
    }

    companion object {
        private const val KEEP = 50
        private const val APP_VERSION = "0.5.0"

        /** 已启用的那一个。 */
        @Volatile
        var instance: CrashReporter? = null
    }
}
