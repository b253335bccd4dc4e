/*
 * Keeps the legal manifest for the translate product and publishes it through config. Construction
 * reads the stored copy once into config. refresh calls loadManifest, which serves the stored copy
 * while fresh and otherwise fetches manifestUrl on the IO dispatcher. cacheStore under CACHE_KEY
 * holds the raw response body, and readCachedManifest parses and checks it again on every read.
 */
package app.legal

import U5.v_2
import U5.w_2
import U5.z_2
import Y5.j_2
import app.cache.SnapshotStore
import app.core.Clock
import app.core.Logger
import app.meeting.ServerSetting
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit

/**
 * 法务清单的加载与缓存。
 *
 * TTL 内直接复用已校验的缓存；否则在 IO 调度器上拉取远端清单，拉取非成功 HTTP、拉取异常、
 * 解析失败或 product 不符时回落到上次缓存。只有通过校验的结果才写入缓存。
 */
class LegalManifestRepository(
    private val cacheStore: SnapshotStore?,
    private val logger: Logger,
    private val clock: Clock,
) {
    private val manifestUrl: String = ServerSetting.base("https://www.docs-host.example") + "/translate/assets/legal/manifest.json"

    /** The manifest in use: the cached one at first, then each one [refresh] loads. */
    val config = MutableStateFlow(readCachedManifest()?.manifest)

    private val client: w_2 =
        w_2(
            v_2().apply {
                a(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                b(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            },
        )

    /**
     * 加载法务清单。
     *
     * 有可用缓存且 `ageMs >= 0L && ageMs < maxAgeMs` 时直接返回缓存，不发起网络
     * （缓存时间晚于当前时间时 `ageMs` 为负，判为未命中）。
     * 否则拉取并解析：成功且 product 校验通过时写入缓存并返回新清单；
     * 任一环节失败时返回上次缓存（无缓存则为 `null`）。
     */
    suspend fun loadManifest(maxAgeMs: Long): LegalManifest? {
        val cached = readCachedManifest()
        if (cached != null) {
            // Example: fetched at 10_000 and now 9_000 gives ageMs -1_000, a miss; under refresh's
            // one-hour limit an entry 3_599_999 ms old is still served.
            val ageMs = clock.currentTimeMillis() - cached.fetchedAtMs
            if (ageMs >= 0L && ageMs < maxAgeMs) {
                return cached.manifest
            }
        }

        // The fallback returns the stored copy whatever its age, so a stale manifest is preferred
        // over null.
        return withContext(Dispatchers.IO) {
            runCatching {
                    val request =
                        z_2()
                            .apply {
                                g(manifestUrl)
                                c()
                            }.b()
                    // use closes the response on every path, including the early null returns that
                    // make the whole block fall back to the stored copy.
                    j_2(client, request, false).f().use { response ->
                        if (!response.b()) {
                            logger.w(TAG, "法务清单拉取失败：HTTP ${response.s}（回落到上次缓存）")
                            return@use null
                        }
                        // A missing body becomes an empty string, which the parser rejects.
                        val body = response.v?.g().orEmpty()
                        val manifest = LegalManifestParser.parse(body)
                        if (manifest == null) {
                            logger.w(TAG, "法务清单解析失败（回落到上次缓存），body 长度=${body.length}")
                            return@use null
                        }
                        if (manifest.product != TRANSLATE_PRODUCT) {
                            logger.w(TAG, "法务清单 product=${manifest.product} 不是 $TRANSLATE_PRODUCT，拒绝采用")
                            return@use null
                        }
                        // Only the raw body is stored, stamped with the time of this write, and
                        // readCachedManifest parses it again later; with no cacheStore nothing is
                        // kept and every load goes to the network.
                        cacheStore?.write(
                            timestampMs = clock.currentTimeMillis(),
                            key = CACHE_KEY,
                            json = body,
                        )
                        manifest
                    }
                }.onFailure { e ->
                    logger.w(TAG, "法务清单拉取异常（回落到上次缓存）", e)
                }.getOrNull()
                ?: cached?.manifest
        }
    }

    /** Loads the manifest (cached within [REFRESH_MAX_AGE_MS]) into [config]; a failed load keeps the last one. */
    suspend fun refresh() {
        loadManifest(REFRESH_MAX_AGE_MS)?.let { config.value = it }
    }

    /** 读取并校验已缓存的清单；不存在/解析损坏/product 不符时返回 `null`。 */
    private fun readCachedManifest(): Cached? {
        val store = cacheStore ?: return null
        val entry = store.read(CACHE_KEY) ?: return null
        val manifest = LegalManifestParser.parse(entry.json) ?: return null
        // A product mismatch counts as no cache, so loadManifest goes to the network and config
        // starts as null.
        if (manifest.product != TRANSLATE_PRODUCT) {
            logger.w(TAG, "法务清单 product=${manifest.product} 不是 $TRANSLATE_PRODUCT，按无缓存处理")
            return null
        }
        return Cached(manifest, entry.fetchedAtMs)
    }

    companion object {
        private const val TAG = "LegalManifest"
        private const val CACHE_KEY = "legal.manifest"
        private const val TRANSLATE_PRODUCT = "translate"
        private const val TIMEOUT_SECONDS = 8L
        private const val REFRESH_MAX_AGE_MS = 60 * 60 * 1000L
    }

}
