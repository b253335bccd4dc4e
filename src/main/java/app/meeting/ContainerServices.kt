package app.meeting

import android.content.Context
import app.billing.MonthlyUsage
import app.billing.ShopCatalogSnapshot
import app.billing.ShopItem
import app.connectivity.ConnectionStatus
import app.connectivity.Offline
import app.connectivity.Online
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

// The container's services that no screen reads yet, in their plainest form. The ones that
// need a server answer "nothing" until their area joins them to it.

typealias CatalogView = ShopCatalogView

class LookupResult

class UserStats

private fun notJoined(what: String) = UnsupportedOperationException("$what: not joined to the server yet")

/** The shop catalog from /v1/pay/products; null when it cannot be had. */
class ShopRemoteSource(val api: ApiClient) {
    fun fetch(): ShopCatalogSnapshot? = ProductCatalogFetcher(api, null).invokeSuspend(Unit) as ShopCatalogSnapshot?
}

/** Shop items: a billing stand-in, it finds nothing. */
class ShopItemSource(val api: ApiClient) {
    suspend fun fetch(): Result<List<ShopItem>> = Result.failure(notJoined("shop items"))
}

class PurchaseManager(val context: Context)

class UsageRepository(val api: ApiClient) {
    fun fetch(year: Int, month: Int): MonthlyUsage? = null
}

class LookupService(val api: ApiClient) {
    suspend fun lookup(key: String): LookupResult? = null
}

/** Online when the server answers at all. */
suspend fun ApiClient.ping(): ConnectionStatus = withContext(Dispatchers.IO) {
    runCatching { http.newCall(Request.Builder().url(baseUrl).head().build()).execute().close() }
        .fold({ Online }, { Offline })
}

class TranslationClient(val url: String)

class TtsPlayer(val context: Context)

class UsageTracker(val context: Context)

class AudioRecorder(val context: Context)

class NotificationHelper(val context: Context)

class UpdateChecker(val api: ApiClient)

class FeedbackClient(val api: ApiClient)

class ExportManager(val context: Context)

class VocabularyStore(val context: Context)

class QuotaTracker(val context: Context)

class SessionRecorder(val context: Context)

class TranscriptStore(val context: Context)

class ShareHelper(val context: Context)

class PracticeTracker(val context: Context)

class SceneEditor(val context: Context)

class OnboardingStore(val context: Context)
