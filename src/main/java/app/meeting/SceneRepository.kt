package app.meeting

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.ads.RewardAds
import app.audio.AudioDeviceManager
import app.ui.LanguageCatalog
import app.cache.SnapshotStore
import app.api.AuthApiClient
import app.auth.AuthRepository
import app.auth.AuthSession
import app.auth.TokenStore
import app.auth.ui.AuthPresenter
import app.auth.SignedIn
import app.auth.SignedOut
import app.billing.AccountState
import app.billing.AddonParams
import app.billing.LoadingState
import app.billing.MonthlyUsage
import app.billing.OrderItem
import app.billing.OrdersUiState
import app.billing.PayProviders
import app.billing.PayQuote
import app.billing.PaymentMethod
import app.billing.PaymentState
import app.billing.PlanStatus
import app.billing.PlanView
import app.billing.Ready
import app.billing.ReadyState
import app.billing.ServerProduct
import app.billing.ShopBadge
import app.billing.ShopCatalogSnapshot
import app.billing.ShopItem
import app.billing.ShopState
import app.billing.ShopTier
import app.billing.UnavailableState
import app.cache.RevisionCache
import app.glossary.TermRepository
import app.common.formatMinutes
import app.connectivity.ConnectionReset
import app.connectivity.ConnectionStatus
import app.connectivity.ConnectionStatusHolder
import app.connectivity.TimedCall
import app.diagnostics.CrashHandler
import app.diagnostics.CrashReporter
import app.format.formatPrice
import app.legal.LegalManifestRepository
import app.log.AppLogger
import app.logging.LogBuffer
import app.meeting.ApiClient
import app.meeting.remote.MeetingNoteRepository
import app.recording.ExportWriter
import app.net.retryAfterReauth
import app.prefs.AppPrefs
import app.prefs.UserSettings
import app.profile.ProfileRepository
import app.scenes.SceneListItem
import app.speech.SpeechEngine
import app.sync.SceneSync
import app.time.WallClock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
import app.feedback.FeedbackPresenter
import app.settings.SettingsStore
import app.settings.dataStore
import app.update.ApkDownloader
import app.update.AppEnvironment
import app.update.UpdateChecker
import app.update.UpdateModule
import app.update.UpdatePrefsStore
import app.update.UpdateRepository
import okhttp3.OkHttpClient
import java.io.File
import kotlinx.coroutines.flow.update

/** The app's container: TranslateApp makes one; the screens read their services from it. */
typealias AppContainer = SceneRepository

class SceneRepository(val context: Context) {

    val translateUrl = ServerSetting.base("https://translate.example") + "/translate"

    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    val clock = WallClock

    val translationClient by lazy { TranslationClient(translateUrl) }

    @Volatile
    var cachedToken: String? = null

    @Volatile
    var cachedUserId: String? = null

    val logBuffer = LogBuffer(7)

    val logger = AppLogger(logBuffer)

    val log: AppLogger = logger

    val tokenStore by lazy { TokenStore(context) }

    val appPrefs by lazy { AppPrefs(context) }

    val sceneApi = lazy { ServerSceneApi(translateUrl, { tokenStore.accessToken() }, ioDispatcher) }

    val userSettings by lazy { UserSettings(context) }

    private var catalogLoaded = false

    private var listenersAttached = false

    private var firstRunChecked = false

    val sceneCache = RevisionCache<String, List<SceneDetail>>({ System.currentTimeMillis() })

    val catalogCache = RevisionCache<String, ShopCatalogSnapshot>({ System.currentTimeMillis() })

    val usageCache = RevisionCache<Int, MonthlyUsage>({ System.currentTimeMillis() }, 20)

    val lookupCache = RevisionCache<String, LookupResult>({ System.currentTimeMillis() }, 8)

    /** 账号变化时自增；按账号划分的内存缓存以此作废。 */
    @Volatile
    var accountRevision = 0L

    @Volatile
    var accountKey: String? = null

    @Volatile
    var catalogRefreshing = false

    @Volatile
    var lastCatalogFetchAt = 0L

    val shopRemoteSource by lazy { ShopRemoteSource(api) }

    val purchaseManager by lazy { PurchaseManager(context) }

    val shopItems = MutableStateFlow<List<ShopItem>?>(null)

    var shopItemsFetchedAt = 0L

    val connectionStatus = ConnectionStatusHolder { System.currentTimeMillis() }

    val api by lazy { ApiClient(translateUrl, ioDispatcher, logger, memoryCache.value, clock) }

    val historyStore by lazy { HistoryStore(context) }

    val shopItemSource by lazy { ShopItemSource(api) }

    val glossaryStore by lazy { TermRepository(historyStore.database.glossaryDao()) }

    val usageRepository by lazy { UsageRepository(api) }

    val ttsPlayer by lazy { TtsPlayer(context) }

    val lookupService by lazy { LookupService(api) }

    val usageTracker by lazy { UsageTracker(context) }

    val audioRecorder by lazy { AudioRecorder(context) }

    val networkMonitor by lazy { NetworkMonitor(context) }

    val audioDevices by lazy { AudioDeviceManager(context) }

    val notificationHelper by lazy { NotificationHelper(context) }

    val updateChecker by lazy { UpdateChecker(api) }

    val auth get() = authSession

    val _uiState = MutableStateFlow<UserStats?>(null)

    val progress: StateFlow<UserStats?> = _uiState.asStateFlow()

    val _accountState = MutableStateFlow<AccountState?>(null)

    val accountState: StateFlow<AccountState?> = _accountState.asStateFlow()

    val feedbackClient by lazy { FeedbackClient(api) }

    val exportManager by lazy { ExportManager(context) }

    val sceneSync by lazy { SceneSync(context) }

    val languageCatalog by lazy { LanguageCatalog }

    val rewardAds by lazy { RewardAds(context) }

    val vocabularyStore by lazy { VocabularyStore(context) }

    val quotaTracker by lazy { QuotaTracker(context) }

    val profileRepository by lazy { ProfileRepository(api) }

    val sessionRecorder by lazy { SessionRecorder(context) }

    val transcriptStore by lazy { TranscriptStore(context) }

    val shareHelper by lazy { ShareHelper(context) }

    val practiceTracker by lazy { PracticeTracker(context) }

    val crashReporter by lazy { CrashReporter(context, authApiClient, logger) }

    // ---- start: the HTTP client, the snapshot cache, the legal gate, the theme's store, the shell

    /** The one HTTP client the REST clients share. */
    val ioDispatcher by lazy { OkHttpClient() }

    val memoryCache = lazy { SnapshotStore(File(context.cacheDir, "snapshots")) }

    /** The first-run and legal-consent flags. */
    val prefs get() = appPrefs

    /** The legal manifest; loaded at start so the first-run dialog can name its revision. */
    val configRepo by lazy { LegalManifestRepository(memoryCache.value, logger, clock) }

    val analyticsHolder by lazy { AnalyticsHolder(context) }

    val featureFlags = FeatureFlags()

    val bannerViewModel = BannerViewModel()

    init {
        scope.launch { configRepo.refresh() }
    }

    // Local recording: where recordings go and how long they stay, and the manager the
    // live session records through ("save locally"); history plays what it lists.

    /** 保存位置（recording.location.*）、「保存本地」与保留时长。 */
    val recordingPrefs = lazy { context.getSharedPreferences("recording-location", Context.MODE_PRIVATE) }

    val recordingStore by lazy {
        app.recording.RecordingStore(
            context, logger, recordingPrefs,
            // Android 9 and older have no media store paths: recordings stay in the app's own folder.
            if (android.os.Build.VERSION.SDK_INT >= 29) app.media.MediaStoreDeleter(context) else null,
        )
    }

    val lessonRepo by lazy {
        app.recording.RecordingManager(recordingStore, clock, scope, logger, { saveLocally }, { recordingTier })
    }

    val recordingRepository: app.recording.RecordingManager get() = lessonRepo

    /** 「保存本地」：默认开。 */
    val saveLocally: Boolean get() = recordingPrefs.value.getBoolean("recording.saveLocally", true)

    val recordingTier: app.recording.SettingsRequest
        get() = app.recording.RecordingTierLookup.findTierById(recordingPrefs.value.getString("recording.tier", null))

    fun setSaveLocally(on: Boolean) {
        recordingPrefs.value.edit().putBoolean("recording.saveLocally", on).apply()
        lessonRepo.state.value = lessonRepo.state.value.copy(enabled = on)
    }

    fun setRecordingTier(tier: app.recording.SettingsRequest) {
        recordingPrefs.value.edit().putString("recording.tier", tier.id).apply()
    }

    // Accounts: sign-in, session and account, consent.

    val authApiClient by lazy { AuthApiClient(translateUrl, tokenStore, logger) }

    val authRepo = lazy { AuthRepository(authApiClient, tokenStore, logger) }

    val authRepoState: Lazy<AuthRepository> get() = authRepo

    val authState: Lazy<AuthRepository> get() = authRepo

    val authSession by lazy {
        // Signing out drops the cached token and user: LazyValueProvider's kind 16, less stopping an
        // active live session, which needs the live area's presenter.
        AuthSession(authRepo.value, tokenStore, scope, clock, logger, memoryCache.value) {
            cachedToken = null
            cachedUserId = null
        }
    }

    val settingsRepo: AuthSession get() = authSession

    val session: AuthSession get() = authSession

    val appScope: CoroutineScope get() = scope

    val accountRepository: AuthSession get() = authSession

    fun profile(): AuthSession = authSession

    /** 服务端确认注销后为 true。 */
    val accountDeleted = MutableStateFlow(false)

    /** 登录成功：按已登录显示并在后台核对账号。 */
    private val onSignedIn: (String) -> Unit = { email ->
        // ActionHandler's kind 3, which needs the meetings area to compile.
        authSession.lastRefreshAt = 0L
        authSession.state.value = SignedIn(email, null)
        authSession.log.info("AuthSession", "登录态已建立（$email）")
        authSession.refresh()
    }

    /** 新账号建立：登录，并写入 live_audio_text 同意。 */
    fun onRegistered(email: String) {
        onSignedIn(email)
        appScope.launch(block = ConsentRetryCoroutine(this))
    }

    fun authPresenter() = AuthPresenter(authRepo.value, appScope, logger, tokenStore.store, { onSignedIn(it) }, ::onRegistered)

    /** 启动时在后台核对会话（60 秒内核对过则不再请求）。 */
    suspend fun refreshSession() {
        AuthSessionRefresh(this, null).invokeSuspend(Unit)
    }

    // Settings: preferences, app update, feedback.

    /** 设置页的偏好：字幕、主题、更新开关。 */
    val settingsStore by lazy { SettingsStore(context) }

    /** 检查、下载、校验并拉起安装新版本；更新弹窗与设置页共用。 */
    val updateRepository by lazy {
        UpdateRepository(
            updateChecker,
            ApkDownloader(api.http),
            UpdateModule(context),
            // k1.j_2 is DataStore's obfuscated name, which the Java store is written against.
            UpdatePrefsStore(context.dataStore as k1.j_2),
            settingsStore,
            AppEnvironment(context, clock),
            translateUrl,
            null,
            logger,
        )
    }

    init {
        // At start: the package downloaded before the restart, then the silent check (at most
        // once in 6 hours).
        scope.launch {
            updateRepository.restoreDownloaded()
            updateRepository.checkIfDue()
        }
    }

    /** 反馈页与反馈历史。 */
    val feedbackState = lazy { FeedbackPresenter(authApiClient, context, scope, AppEnvironment(context, clock).versionName) }

    // These come before the init block below, whose account check and scene refresh write them.
    val scenes = MutableStateFlow<List<SceneDetail>>(emptyList())

    @Volatile
    var sceneItems: List<SceneListItem> = emptyList()

    init {
        // Every auth state emission re-runs the account check, so per-account caches are dropped
        // as soon as the user changes.
        scope.launch { auth.state.collect { checkAccount() } }
        startDiagnosticsIfAccepted()
        scope.launch { fetchCatalog(false) }
        val sync = sceneSync
        sync.scope.launch { sync.observe() }
        scope.launch { refreshScenes() }
    }

    val speechEngine by lazy { SpeechEngine(context) }

    val selectedScene = MutableStateFlow<SceneDetail?>(null)

    val sceneDraft = MutableStateFlow<SceneDetail?>(null)

    val sceneEditor by lazy { SceneEditor(context) }

    val onboarding by lazy { OnboardingStore(context) }

    // ---- history: notes on sessions, summaries, meeting records, exports

    /** The user's own notes on sessions, in the sessions' database. */
    val noteRepository = lazy { MeetingNoteRepository(historyStore.database, clock) }

    val meetingNoteRepo: MeetingNoteRepository get() = noteRepository.value

    /** Session summaries on the server. */
    val remoteSource by lazy { SummaryApi(ioDispatcher, translateUrl) { tokenStore.accessToken() } }

    /** The summaries made or edited here, by session, for the current account. */
    val adStore = RevisionCache<String, Summary>({ System.currentTimeMillis() })

    val cacheRevision: Long get() = accountRevision

    /** The meeting groups' API: the meeting records the history keeps, and their lines. */
    internal val profileRepo by lazy { GroupApi(ioDispatcher, translateUrl) { tokenStore.accessToken() } }

    /** Writes exports under filesDir/exports. */
    internal val exportWriter by lazy { ExportWriter(context, logger) }

    internal val exporter: ExportWriter get() = exportWriter

    /** Sharing an export: the store's file uris, the log. */
    val recordingState = lazy { recordingRepository }

    // ---- glossary: the terms, the scene list and its cache

    fun glossary(): TermRepository = glossaryStore

    fun onAccountChanged() = checkAccount()

    suspend fun loadSceneList() = refreshScenes()

    /** The scene list; taken from the cache while that is under 5 minutes old for this account. */
    suspend fun refreshSceneList() = SceneLoadJob(this, true).run()

    fun startDiagnosticsIfAccepted() {
        // The flag is set only after acceptance is read, so calls made before acceptance are
        // retried by later calls from start().
        if (firstRunChecked) {
            return
        }
        if (!appPrefs.prefs.getBoolean(PREF_FIRST_RUN_ACCEPTED, false)) {
            return
        }
        firstRunChecked = true
        logger.reporter = crashReporter
        val reporter = crashReporter
        val queue = reporter.queue
        var installed = false
        // The crash handler is installed only when a pending queue exists. It chains to the
        // previous default handler.
        if (queue == null) {
            reporter.log.warn("Diagnostics", "没有崩溃待发队列，未安装崩溃上报（崩溃会丢）", null)
        } else {
            CrashReporter.instance = reporter
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler(reporter, previous, queue))
            installed = true
        }
        // Pending reports are flushed either way; the flag tells the reporter whether new crashes
        // will be queued.
        scope.launch { crashReporter.flushPending(installed) }
    }

    suspend fun deleteScene(id: String): Boolean {
        // On failure the cache is left as is and the caller gets false.
        val result = callApi { sceneApi.value.deleteScene(id) }
        result.exceptionOrNull()?.let { log.warn("Scenes", "删除场景失败", it) }
        if (result.isFailure) {
            return false
        }
        // The entry is dropped before refreshing, so a failed refresh leaves no outdated list in
        // the cache.
        synchronized(sceneCache) {
            sceneCache.entries.remove(SCENES_KEY)
        }
        refreshScenes()
        return true
    }

    suspend fun completeScene(name: String, description: String, prompts: List<String>): Result<Pair<String, List<String>>> {
        val result = callApi { enrichScenesJob(sceneApi.value, name, description, prompts) }
        result.exceptionOrNull()?.let { log.warn("Scenes", "AI 补全场景失败", it) }
        return result
    }

    suspend fun fetchShopItems(maxAgeMs: Long): Result<List<ShopItem>> {
        val cached = shopItems.value
        // With maxAgeMs of 0 the cached list is never reused. A failed fetch keeps the previous
        // list and timestamp.
        if (cached != null && System.currentTimeMillis() - shopItemsFetchedAt < maxAgeMs) {
            return Result.success(cached)
        }
        val result = shopItemSource.fetch()
        result.onSuccess { items ->
            shopItems.value = items
            shopItemsFetchedAt = System.currentTimeMillis()
        }
        return result
    }

    suspend fun fetchCatalog(force: Boolean): CatalogView? {
        val now = System.currentTimeMillis()
        val recent = now - lastCatalogFetchAt < CATALOG_THROTTLE_MS
        // Unless forced, no request is made while a refresh is running or within 3000 ms of the
        // last attempt. The cached snapshot is returned marked stale, or null if none exists.
        if (!force && (catalogRefreshing || recent)) {
            return withContext(Dispatchers.IO) { LoadShopCatalog(this@SceneRepository, null, true).invokeSuspend(Unit) as CatalogView? }
        }
        catalogRefreshing = true
        // The throttle counts from the start of the attempt, so a failed fetch also blocks retries
        // for 3000 ms.
        lastCatalogFetchAt = now
        try {
            val snapshot = withContext(Dispatchers.IO) { shopRemoteSource.fetch() }
            if (snapshot != null) {
                // The catalog is stored under revision 0 and is not cleared on account change, so
                // it is shared across accounts.
                catalogCache.put(0L, SHOP_CATALOG_KEY, snapshot)
                return CatalogView(snapshot, System.currentTimeMillis(), false)
            }
            // When the fetch yields nothing, the last stored snapshot is returned marked stale.
            val entry = catalogCache.getStale(SHOP_CATALOG_KEY, 0L)
                ?: return withContext(Dispatchers.IO) { LoadShopCatalog(this@SceneRepository, null, true).invokeSuspend(Unit) as CatalogView? }
            return CatalogView(entry.value, entry.storedAt, true)
        } finally {
            // This runs on success, failure and cancellation, so a thrown fetch cannot leave later
            // calls stuck returning cached data.
            catalogRefreshing = false
        }
    }

    fun start() {
        startDiagnosticsIfAccepted()
        val accepted = appPrefs.prefs.getBoolean(PREF_FIRST_RUN_ACCEPTED, false)
        if (accepted && !catalogLoaded) {
            catalogLoaded = true
            // A max age of 0 forces a fresh shop item fetch the first time start() runs after
            // acceptance.
            scope.launch { fetchShopItems(0L) }
        }
        scope.launch { refreshScenes() }
        if (!listenersAttached) {
            listenersAttached = true
            // The connection check runs only on the first start() call. A max age of 0 resets the
            // held status first.
            scope.launch { checkConnection(0L) }
        }
    }

    suspend fun loadMonthlyUsage(year: Int, month: Int, forceRefresh: Boolean): MonthlyUsage? {
        checkAccount()
        val revision = accountRevision
        // Months stay below 1000, so every year and month pair gets its own key: year 1, month 12
        // gives 1012.
        val key = year * 1000 + month
        if (!forceRefresh) {
            val fresh = usageCache.getFresh(key, accountRevision, USAGE_TTL_MS)
            if (fresh != null) {
                return fresh.value
            }
        }
        val repository = usageRepository
        val usage = withContext(Dispatchers.IO) { repository.fetch(year, month) }
        // On a failed fetch, fall back to an expired entry from the current account, or null.
        if (usage == null) {
            return usageCache.getStale(key, accountRevision)?.value
        }
        usageCache.put(revision, key, usage)
        return usage
    }

    suspend fun checkConnection(maxAgeMs: Long): ConnectionStatus {
        val holder = connectionStatus
        // Only the sign of maxAgeMs matters here. A non-positive value resets the holder, and
        // reuse is governed by CONNECTION_TTL_MS, which is 30 s.
        if (maxAgeMs <= 0L) {
            holder.set(ConnectionReset)
        }
        val cached = holder.value?.takeIf { holder.clock() - holder.updatedAt < CONNECTION_TTL_MS }
        if (cached != null) {
            return cached
        }
        // The ping is bounded to 800 ms so the status check cannot stall its caller.
        val status = TimedCall.run(CONNECTION_TIMEOUT_MS) { api.ping() }
        connectionStatus.set(status)
        return status
    }

    fun rebuildSceneItems() {
        sceneItems = scenes.value.map { scene ->
            SceneListItem(
                scene.id,
                scene.name,
                if (scene.aiEnrich) "AI 自动维护" else "你创建的场景",
                scene.context,
                scene.terms,
                "classroom",
                true,
                scene.aiEnrich
            )
        }
    }

    suspend fun refreshScenes() {
        val revision = accountRevision
        val result = callApi(RefreshScenesAction(this))
        result.onSuccess { list ->
            if (revision != accountRevision) return@onSuccess
            scenes.value = list
            rebuildSceneItems()
            sceneCache.put(revision, SCENES_KEY, list)
        }
        result.exceptionOrNull()?.let { log.warn("Scenes", "拉取场景列表失败", it) }
    }

    suspend fun saveScene(
        id: String?,
        name: String,
        description: String,
        prompts: List<String>,
        aiManaged: Boolean
    ): Boolean {
        val result = callApi { UploadSceneRequest(id, sceneApi.value, name, description, prompts, aiManaged).run() }
        result.exceptionOrNull()?.let { log.warn("Scenes", "保存场景失败", it) }
        if (result.isFailure) {
            return false
        }
        synchronized(sceneCache) {
            sceneCache.entries.remove(SCENES_KEY)
        }
        refreshScenes()
        return true
    }

    fun findSceneItem(id: String): SceneListItem? = sceneItems.firstOrNull { it.id == id }

    /**
     * The first result, a session refresh, the block to rerun and a sign-out action are handed to
     * retryAfterReauth, which decides the final result.
     */
    suspend fun <T> callApi(block: suspend () -> Result<T>): Result<T> {
        val first = block()
        return retryAfterReauth(first, { auth.repo.refreshSession() }, block) { auth.logout() }
    }

    suspend fun lookup(key: String, maxAgeMs: Long): LookupResult? {
        checkAccount()
        val revision = accountRevision
        val fresh = lookupCache.getFresh(key, revision, maxAgeMs)
        if (fresh != null) {
            return fresh.value
        }
        // Null results are not cached, so the next call for the same key asks the service again.
        val result = lookupService.lookup(key) ?: return null
        lookupCache.put(revision, key, result)
        return result
    }

    fun checkAccount() {
        val key = when (val state = auth.state.value) {
            is SignedIn -> "in:" + (state.account?.userId ?: state.email ?: "")
            is SignedOut -> "out"
        }
        // Auth can emit the same account more than once. An unchanged key leaves the caches and
        // scene list alone.
        if (key == accountKey) {
            return
        }
        accountKey = key
        // Cached entries carry the revision they were stored under. Bumping it means entries from
        // the previous account are never served, even if one is written after the clears below.
        accountRevision += 1L
        sceneCache.clear()
        usageCache.clear()
        lookupCache.clear()
        // The scene list items are derived from scenes, so they must be rebuilt after clearing it.
        scenes.value = emptyList()
        rebuildSceneItems()
        log.info("Cache", "账号变化（$key）⇒ 按账号划分的进程内缓存已作废（revision=$accountRevision）")
    }

    // Shop: the pay client, plan and quotes, and what the shop route loads and does.

    /** Orders, their status, cancel, refund and invoice requests (LazyValueProvider kind 19). */
    val aiClient by lazy { PayApiClient(translateUrl, { tokenStore.accessToken() }, ioDispatcher) }

    fun payApi(): PayApiClient = aiClient

    fun paymentClient(): PayApiClient = aiClient

    /** The plan held and the quotes (LazyValueProvider kind 20). */
    val TERMINATED = lazy { LiveApiConfig(translateUrl, { tokenStore.accessToken() }, ioDispatcher) }

    /** The hot config's source (the shop notice). */
    val lessonHolder = lazy { api }

    /** The tier list last shown and the plan last read, for the quotes. */
    private val shopState = mutableStateOf<ShopState>(LoadingState)
    private val shopPlan = mutableStateOf<PlanStatus?>(null)

    suspend fun loadShopNotice(): String {
        val notice = mutableStateOf("")
        loadShopNotice(notice, this)
        return notice.value
    }

    /** The tiers on sale, the one held marked owned; unavailable without a catalog. */
    suspend fun loadPlanStatus(userId: String?): ShopState {
        val catalog = fetchCatalog(false)?.snapshot
        val plan = if (userId == null) null else TERMINATED.value.fetchQuota().plan
        val state = if (catalog == null) UnavailableState else ReadyState(catalog.products.map { shopTier(it, plan) })
        shopState.value = state
        return state
    }

    suspend fun loadAddonParams(): AddonParams = fetchCatalog(false)?.snapshot?.addon ?: AddonParams()

    suspend fun loadPayProviders(): PayProviders = fetchCatalog(false)?.snapshot?.providers ?: PayProviders(false, false)

    /** Quotes keyed "tier|monthly" and "tier|annual" for the tiers last shown. */
    suspend fun loadQuotes(): Map<String, PayQuote> {
        val quotes = mutableStateOf<Map<String, PayQuote>>(emptyMap())
        SubscriptionLoader(this, mutableStateOf(session.authState.value), quotes, shopPlan, shopState).load()
        return quotes.value
    }

    /** The plan held and the one booked for later. */
    suspend fun loadPrices(): PlanStatus = shopPlan.value ?: TERMINATED.value.fetchQuota()

    /** A page of ten orders. */
    suspend fun loadOrders(page: Int): OrdersUiState {
        val result = aiClient.listOrders(page, 10) ?: return OrdersUiState.Error
        return if (result.orders.isEmpty() && page == 1) OrdersUiState.Empty else Ready(result)
    }

    /** Throws with the message to show when the order is not cancelled. */
    suspend fun cancelOrder(order: OrderItem) {
        val message = mutableStateOf("")
        val cancelled = mutableIntStateOf(0)
        CancelOrderJob(this, order, mutableStateOf(true), mutableStateOf(null), message, cancelled).run()
        if (cancelled.intValue == 0) throw IllegalStateException(message.value)
    }

    /** The message that tells how the refund request went. */
    suspend fun requestRefund(order: OrderItem, reason: String): String? {
        val message = mutableStateOf<String?>(null)
        SubmitRequestCoroutine(this, order, reason, mutableStateOf(true), message)()
        return message.value
    }

    /** The message that tells how the invoice request went. */
    suspend fun requestInvoice(order: OrderItem, title: String, taxId: String, email: String): String? {
        val message = mutableStateOf<String?>(null)
        InvoiceRequestSubmitter(this, order, title, taxId, email, mutableStateOf(true), message)
        return message.value
    }

    /** Buys add-on minutes: the order, its pay page, then its status until paid or given up. */
    suspend fun payAddon(points: Int, method: PaymentMethod, isDark: Boolean): PaymentState {
        val state = mutableStateOf(PaymentState.PAYING)
        PaymentPoller(this, isDark, mutableIntStateOf(points), mutableStateOf(method), mutableStateOf(null), state, mutableIntStateOf(0)).poll()
        return state.value
    }

    /** Buys a tier, as payAddon does; [requestId] keeps a retried order from being made twice. */
    suspend fun purchase(
        context: Context,
        product: ShopTierForPay,
        billing: String,
        method: PaymentMethod,
        requestId: String,
        isDark: Boolean,
    ): PaymentState {
        val state = mutableStateOf(PaymentState.PAYING)
        pollPayment(
            this, product, requestId, isDark, mutableStateOf(method), mutableStateOf(billing), mutableStateOf(null), state,
            mutableStateOf(null), mutableIntStateOf(0), context,
        )
        return state.value
    }

    private fun shopTier(p: ServerProduct, plan: PlanView?): ShopTier {
        fun price(cents: Int) = if (p.sellable && cents > 0) formatPrice(cents, p.currency) else ""
        val minutes = p.minutes ?: p.points
        return ShopTier(
            id = p.id,
            name = p.title,
            minutes = minutes,
            quantityLabel = formatMinutes(minutes, false),
            price = price(p.amountCents),
            badge = ShopBadge.entries.firstOrNull { it.name.equals(p.badge, ignoreCase = true) },
            owned = p.id == plan?.id,
            priceComingSoon = p.priceComingSoon,
            unlimited = p.unlimited,
            periodLabel = p.title,
            annualPrice = price(p.annualMonthCents),
            annualTotalPrice = price(p.annualTotalCents),
            annualAddonBps = p.annualAddonDiscountBps,
        )
    }


    // Live interpretation: the live socket, the session's store and controller, the
    // capture with its encoders and the foreground service. The presenter the live route shows
    // (progressRepo) joins them once it compiles (see the live branch's report).

    val liveSocket by lazy {
        app.api.WsClient(translateUrl, { tokenStore.accessToken() }, clock, scope, logger, groupIdProvider = { cachedToken })
    }

    val transcript by lazy { app.live.TranscriptBuffer(clock, 200) }

    val liveController by lazy {
        app.live.LiveController(
            transcript, WsClient(liveSocket, scope, logger), clock, scope,
            app.translate.ui.RetryScheduler.DEFAULT_BACKOFF_MS, logger,
        )
    }

    /** Encodes and sends what the microphone or system audio gives. */
    val audioCapture by lazy {
        app.audio.AudioCapture(
            clock, scope,
            // The same uplink audio goes to the local recording while one runs.
            { packet, ms, pcm ->
                kotlinx.coroutines.runBlocking { app.live.SendAudioFrame(liveController, ms.toLong(), packet.bytes)() }
                lessonRepo.writer.offer(pcm)
            },
            logger,
            { frameMs, bitrate -> com.privitro.translate.audio.opus.NativeOpusEncoder(frameMs, bitrate, 5) },
        )
    }

    val captureHost by lazy { app.capture.CaptureHost(audioCapture).also { it.recording = lessonRepo } }

    val foregroundStarter by lazy { ForegroundServiceStarter(context, logger) }

    // Meetings: the group API under the names its callers use, join links and the room's
    // listener socket. The local notes on groups are history's meetingNoteRepo.

    val groupApi: GroupApi get() = profileRepo

    fun groupApi(): GroupApi = profileRepo

    /** Join links are baseUrl/j/<code>, their QR images baseUrl/j/<code>/qr.png. */
    val baseUrl: String get() = translateUrl

    /** The live socket's base, for a room's listeners. */
    val serverUrl: String get() = translateUrl

    val socketConfig get() = clock

    suspend fun authToken(): String? = tokenStore.accessToken()

    /** The live session's settings and the server's language table. */
    val liveSettings by lazy { PurchaseRepository(this) }

    val languageCapabilities by lazy {
        app.language.LanguageCapabilityLoader(liveSettings, clock, lazy { File(context.filesDir, "capabilities.json") })
    }

    /** The live route's presenter. */
    val progressRepo by lazy {
        app.live.LivePresenter(
            transcript, liveController, captureHost, clock, scope, liveSettings, liveSettings, sceneSync,
            liveSettings, logger, foregroundStarter, audioCapture, authSession,
        ).also {
            it.isNetworkAvailable = { networkMonitor.availability.value }
            it.languages = languageCapabilities
            // When a session's capture ends, its recording is kept (RecordingStopJob). The start
            // reports capturing before the microphone opens; a drop then, with no recording yet
            // under way, ends nothing.
            scope.launch {
                it.uiStateFlow.map { state -> state.isCapturing }.distinctUntilChanged().drop(1).collect { capturing ->
                    if (!capturing && lessonRepo.state.value.active) RecordingStopJob(this@SceneRepository).execute()
                }
            }
        }
    }

    /** Whether the live tab's session runs, as the route shows it. */
    val liveStatus: kotlinx.coroutines.flow.Flow<live.LiveStatus>
        get() = progressRepo.uiStateFlow.map { if (it.isCapturing) live.LiveStatus.Live else live.LiveStatus.Idle }

    /** Starts interpretation, or stops it; the status it goes to. */
    fun toggleLive(status: live.LiveStatus): live.LiveStatus =
        if (status == live.LiveStatus.Idle) {
            progressRepo.start()
            if (progressRepo.uiState.value.isCapturing) live.LiveStatus.Live else live.LiveStatus.Idle
        } else {
            progressRepo.stop()
            live.LiveStatus.Idle
        }

    /** The account and its quota, as the live route reads them. */
    @JvmName("accountForLive")
    fun getSettingsRepo(): AuthSession = authSession

    /** The local recording beside the session ("save locally"). */
    fun getUsageTracker(): app.recording.RecordingManager = lessonRepo

    /** The scene picked for the session; picking it again clears it. */
    val selectedSceneId = MutableStateFlow<String?>(null)

    fun findSceneById(id: String): SceneListItem? = findSceneItem(id)

    /** A scene gives the session its context and terms. */
    fun selectScene(sceneId: String) {
        val scene = if (selectedSceneId.value == sceneId) null else findSceneById(sceneId)
        selectedSceneId.value = scene?.id
        progressRepo.uiState.update { it.copy(scenePresetId = scene?.id, sceneTermsCount = scene?.prompts?.size ?: 0) }
        LivePresenterActions(progressRepo, 4)(scene?.description ?: "")
        progressRepo.repository.setExtraTerms(scene?.prompts ?: emptyList())
        progressRepo.publishState()
    }

    /** The scene list, when the route shows scenes. */
    suspend fun loadItems(showScenes: Boolean) {
        if (showScenes) refreshSceneList()
    }

    /** The server's cap on a scene's terms, from the last hello.ok. */
    val itemLimit: kotlinx.coroutines.flow.Flow<Int?> get() = progressRepo.uiStateFlow.map { it.sceneMaxTerms }

    /** The terms the server has applied for the selected scene. */
    fun onActiveItemChanged(sceneId: String?, applied: Int) {
        if (sceneId != null) logger.info("LiveRoute", "场景 $sceneId：已生效术语 $applied 个")
    }

    /** The meeting the live tab belongs to and its participants: none outside a meeting. */
    val participants = MutableStateFlow<List<live.ParticipantItem>>(emptyList())

    fun selectParticipant(participant: live.ParticipantItem) {
        logger.info("LiveRoute", "选中参会人 ${participant.name}")
    }

    /** The running session's row in the history. */
    val activeMeeting: StateFlow<ChatSession?> by lazy {
        historyStore.observeSessions()
            .map { list -> list.firstOrNull { it.id == progressRepo.uiState.value.sessionId } }
            .stateIn(scope, SharingStarted.Eagerly, null)
    }

    /** The user's notes on sessions. */
    suspend fun loadNotes(): List<String> = meetingNoteRepo.observeMeetingNotes().first().values.toList()

    /** The glossary's terms, which go out with the session. */
    suspend fun addTerm(sceneId: String, term: String, enabled: Boolean) = glossary().entries.insert(null, term, "")

    suspend fun removeTerm(term: String) = glossary().entries.delete(term)

    /** [old] becomes [term]. */
    suspend fun editTerm(old: String, term: String, enabled: Boolean) = glossary().entries.insert(old, term, "")

    // ---- LazyValueProvider (the shrunk app's lazy initialisers): the settings its kinds read

    /** The recording prefs as one record; no display name is kept. */
    val sceneListState: StateFlow<m3.SessionRecord?>
        get() = MutableStateFlow(m3.SessionRecord(null, saveLocally, recordingTier.id))

    private companion object {
        const val PREF_FIRST_RUN_ACCEPTED = "first_run_accepted"
        const val SCENES_KEY = "scenes"
        const val SHOP_CATALOG_KEY = "shop.catalog"
        const val CATALOG_THROTTLE_MS = 3000L
        const val USAGE_TTL_MS = 60000L
        const val CONNECTION_TTL_MS = 30000L
        const val CONNECTION_TIMEOUT_MS = 800L
    }
}
