/*
 * Loads the language capability table and publishes each outcome through state. refresh serves the
 * in-memory table while it is at most ten minutes old. Otherwise it fetches from the repository,
 * decodes the text into a LanguageRoute, saves the raw text to cacheFile and publishes a ready
 * status. When the fetch fails, it falls back to readCache and then to errorState. current and
 * lastSyncAtMs are shared by all three methods, but only refresh takes the mutex, so readCache and
 * errorState run unlocked when they are called directly.
 */
package app.language

import app.auth.ui.AuthFlows
import app.auth.core.Clock
import app.auth.core.Logger
import app.auth.core.NoopLogger
import app.meeting.PurchaseRepository
import app.meeting2.ErrorMessages
import app.meeting2.ErrorStatus
import app.meeting2.InvalidFrameException
import app.meeting2.LanguageRoute
import app.meeting2.LoadingStatus
import app.meeting2.ReadyStatus
import app.meeting2.TranslationStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File

/**
 * "能力表怎么拿、拿回来怎么用"。
 *
 * `refresh` 走取数接口 [PurchaseRepository.fetchCapabilities]，结果放内存；取不到就回退磁盘上
 * 上次读到的那一份，实在没有才报错。
 *
 * 线程：内部加互斥锁，并发的 [refresh] 依次执行。
 */
class LanguageCapabilityLoader(
    private val fetcher: PurchaseRepository,
    private val clock: Clock,
    /** 磁盘缓存文件；离线时用。 */
    private val cacheFile: Lazy<File>?,
) {
    /** 内存缓存的"新鲜度"——超过这么久就重新拉一次，而不是直接用内存里的。 */
    private val cacheMaxAgeMs: Long = DEFAULT_CACHE_MAX_AGE_MS
    private val logger: Logger = NoopLogger

    private val store = MutableStateFlow<TranslationStatus>(LoadingStatus)
    val state: StateFlow<TranslationStatus> = store.asStateFlow()

    /**
     * This stays null until some table decodes successfully. errorState uses it to choose between
     * an error status and a stale ready status.
     */
    private var current: LanguageRoute? = null
    /**
     * -1 means no sync has happened yet, and the age checks skip any negative value.
     */
    private var lastSyncAtMs: Long = -1L
    private val mutex = Mutex()

    /**
     * 拉取最新能力表（带内存缓存 + 文件缓存降级）。
     *
     * - 内存缓存未过期（<= [cacheMaxAgeMs]）且非 force → 直接返回已缓存的
     * - 否则调 [PurchaseRepository.fetchCapabilities]，解析成功后磁盘落正文
     * - 取数失败时回退到磁盘缓存；磁盘也读不到才报错
     */
    suspend fun refresh(force: Boolean): TranslationStatus = mutex.withLock {
        val now = clock.now()
        current?.let { cached ->
            if (!force && lastSyncAtMs >= 0 && (now - lastSyncAtMs) <= cacheMaxAgeMs) {
                val ready = ReadyStatus(table = cached, offline = true, cacheAgeMs = now - lastSyncAtMs, reason = null)
                store.value = ready
                return ready
            }
        }

        val result = fetcher.fetchCapabilities()
        val fresh = result.value
        if (fresh == null) {
            // 先降级到磁盘缓存。
            readCache(now)?.let { return it }
            val err = result.error
            val code = err?.code
            val display = if (err != null) err.display() else "未知原因"
            logger.warn("LanguageCapabilities", "语言能力拉取失败（原始信息）：code=$code display=$display", null)
            // The message comes from AuthFlows.codeMessage, then ErrorMessages.messageFor, then
            // generic text. When there is no error code at all, it is 未知原因.
            val human = code?.let { AuthFlows.codeMessage(it) ?: ErrorMessages.messageFor(it) ?: "没有拿到可用的语言能力" } ?: "未知原因"
            return errorState("拉取失败：$human")
        }

        val table = try {
            LanguageRoute.decode(fresh)
        } catch (e: InvalidFrameException) {
            logger.warn("LanguageCapabilities", "语言能力表不合规（原始信息）：${e.message}", null)
            return errorState(INVALID_MESSAGE)
        }
        current = table
        lastSyncAtMs = now
        // The raw fetched text is stored, not the decoded table, so readCache can decode it again
        // later; a failed write is ignored.
        runCatching { cacheFile?.value?.writeText(fresh) }
        val ready = ReadyStatus(table = table, offline = false, cacheAgeMs = 0L, reason = null)
        store.value = ready
        logger.info(
            "LanguageCapabilities",
            "语言能力已就绪：${table.sourceLanguages.size} 源 / ${table.targetLanguages.size} 目标 / " +
                "${table.allowedPairs.size} 对，默认 ${table.defaultPair.source} → ${table.defaultPair.target}"
        )
        return ready
    }

    /** 从磁盘读上次缓存的能力表；能读到就当离线版本用。 */
    fun readCache(nowMs: Long): ReadyStatus? {
        // A null cacheFile and a missing, empty or unreadable file all end up as null here.
        val text = runCatching { cacheFile?.value?.takeIf { it.isFile && it.length() > 0L }?.readText() }.getOrNull()
        if (text.isNullOrBlank()) return null
        val table = try {
            LanguageRoute.decode(text)
        } catch (e: InvalidFrameException) {
            logger.warn("LanguageCapabilities", "落盘的能力表解不出来（原始信息）：${e.message}", null)
            return null
        }
        current = table
        // Loading from disk sets the sync time to now, so a refresh within the next ten minutes
        // serves this disk table from memory without fetching. cacheAgeMs is reported as 0 however
        // old the file is.
        lastSyncAtMs = nowMs
        return ReadyStatus(
            table = table,
            offline = true,
            cacheAgeMs = 0L,
            reason = "没有连上服务器：用的是上次读到的语言表"
        ).also {
            store.value = it
            logger.info("LanguageCapabilities", "离线：用上次读到的语言表（${table.sourceLanguages.size} 源 / ${table.targetLanguages.size} 目标）")
        }
    }

    /**
     * 报告 [message]：还没有能力表时置为 [ErrorStatus]；已有能力表时继续用它，并把 [message] 作为原因附上。
     */
    fun errorState(message: String): TranslationStatus {
        val table = current
        if (table == null) {
            val e = ErrorStatus(message = message)
            store.value = e
            return e
        }
        // The age is clamped at zero in case the clock has moved backwards since the last sync.
        val ageMs = if (lastSyncAtMs >= 0L) (clock.now() - lastSyncAtMs).coerceAtLeast(0L) else 0L
        val ready = ReadyStatus(table = table, offline = true, cacheAgeMs = ageMs, reason = message)
        store.value = ready
        return ready
    }

    companion object {
        /**
         * Ten minutes: 10 × 60 × 1000 = 600,000 ms.
         */
        private const val DEFAULT_CACHE_MAX_AGE_MS: Long = 10L * 60L * 1_000L

        private const val INVALID_MESSAGE = "拿到的语言表不合规（格式不是我们认的）"
    }
}
