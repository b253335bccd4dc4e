/*
 * Runs the app's self-update flow and publishes each step as an UpdateState on a StateFlow. A
 * check fetches the latest release and filters it by the installed version, the user-ignored
 * version, forced-update rules, network metering and free space. It then stores the offer in
 * pendingUpdate and pendingForce. startDownload reads that offer, downloads into an updates folder
 * on downloadScope, saves a DownloadedUpdate record through the store and sets downloadedFile and
 * downloadedRecord; installDownloaded verifies them before opening the system installer. A Mutex
 * serialises most public suspend entry points, and restoreDownloaded brings a saved package back
 * after a restart.
 */
package app.update

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.StatFs
import app.common.AppResult as ApiResult
import app.core.Logger
import app.format.formatBytes
import app.hash.sha256Hex
import app.settings.SettingsStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File

/**
 * 更新流程编排：检查 → 提示 → 下载 → 校验 → 安装拉起。
 */
class UpdateRepository(
    private val checker: UpdateChecker,
    private val downloader: UpdateDownloader,
    private val installer: UpdateInstaller,
    private val store: UpdateStore,
    private val prefs: SettingsStore,
    private val environment: AppEnvironment,
    private val baseUrl: String,
    scope: CoroutineScope?,
    private val logger: Logger
) {
    /**
     * Uses the caller's scope when one is given. Otherwise it creates its own scope on the IO
     * dispatcher, whose SupervisorJob keeps one failed child from cancelling the others. Downloads
     * and asynchronous store clears run here.
     */
    private val downloadScope: CoroutineScope = scope ?: CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Backing state: only this class writes it, and observers read updateState.
     */
    private val _updateState = MutableStateFlow<UpdateState>(UpdateIdle)
    val updateState: StateFlow<UpdateState> = _updateState.asStateFlow()
    /**
     * Serialises checks, download-and-wait, ignore, install and restore. kotlinx Mutex is not
     * reentrant, so code that holds it must not call another locked method of this class.
     */
    private val mutex = Mutex()

    /** 最近一次检查得到的新版本；没有则为 null。 */
    private var pendingUpdate: LatestRelease? = null
    /**
     * Set together with pendingUpdate in doCheck and copied into every state and record built from
     * that offer.
     */
    private var pendingForce = false
    /**
     * Current background download; startDownload will not start a second one while this one is
     * active.
     */
    private var downloadJob: Job? = null
    /** 已下载好的安装包；没有则为 null（此时不能安装）。 */
    private var downloadedFile: File? = null
    /**
     * Expected size, hash, version and force flag for downloadedFile, which installDownloaded uses
     * to check the file.
     */
    private var downloadedRecord: DownloadedUpdate? = null
    /** 本次是否已尝试过拉起安装。 */
    private var installAttempted = false

    /** 相对地址拼到 baseUrl 后面；完整的 http(s) 地址原样返回。 */
    fun resolveUrl(path: String): String {
        // The two trims leave exactly one slash at the join: 'base/' and '/a.apk' give
        // 'base/a.apk'.
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            return baseUrl.trimEnd('/') + "/" + path.trimStart('/')
        }
        return path
    }

    /** 删掉目录里旧的安装包与未下完的临时文件，保留 [keep]。 */
    private fun deleteStaleFiles(dir: File, keep: File) {
        // Errors while listing or deleting are swallowed, so this cleanup is best effort.
        runCatching {
            // Matches the 'app-<versionCode>.apk' names that startDownload writes and '.part'
            // leftovers; keep spares the package that just finished.
            dir.listFiles()?.forEach { file ->
                if (file != keep && (file.name.startsWith("app-") || file.name.endsWith(".part"))) {
                    file.delete()
                }
            }
        }
    }

    /**
     * UpdateException maps its problem to user text, and DownloadException uses its own message.
     * Anything else uses its message unless that is blank; the fallback strings cover null
     * messages.
     */
    private fun failureMessage(e: Throwable): String = when (e) {
        is UpdateException -> e.problem.userMessage()
        is DownloadException -> e.message ?: "\u4e0b\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"
        else -> e.message?.takeUnless { it.isBlank() } ?: "\u66f4\u65b0\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
    }

    /** 取消正在进行的下载，回到“有新版本”的提示。 */
    suspend fun cancelDownload() {
        // With no job there is nothing to cancel, and the state is left untouched.
        val job = downloadJob ?: return
        // Waits for the coroutine to end so it cannot overwrite the state set below. The job
        // rethrows CancellationException, so it posts no failure of its own.
        job.cancelAndJoin()
        downloadJob = null
        // With no pending offer, the state stays as the cancelled download last left it.
        val info = pendingUpdate ?: return
        // Re-offers the same version with the ask-first flag set to false.
        _updateState.value = UpdateAvailable(
            info.versionName,
            info.versionCode,
            info.apk.sizeBytes,
            pendingForce,
            info.changelog,
            false,
            environment.versionName,
            environment.versionCode
        )
    }

    /**
     * 检查更新。
     *
     * @param silent 自动检查时 true：无新版或失败时只回到空闲状态，不报错。手动检查时 false。
     */
    private suspend fun doCheck(silent: Boolean): Result<Unit> = mutex.withLock {
        // runCatching also catches CancellationException; it is rethrown below so that cancelling
        // the caller still cancels.
        val result = runCatching {
            val settings = prefs.settings()
            val currentVersionCode = environment.versionCode
            val release = when (val response = checker.fetchLatest("android", currentVersionCode)) {
                is ApiResult.Success -> {
                    // The check time is stored only after a successful fetch, so a failed check
                    // does not delay the next checkIfDue.
                    store.setLastCheckedAt(environment.clock.now())
                    response.value
                }
                is ApiResult.Failure -> throw UpdateException(response.error)
            }
            val info = release.latest
            // No release, or a versionCode not above the installed one: manual checks report
            // UpToDate and silent checks go idle.
            if (info == null || info.versionCode <= currentVersionCode) {
                _updateState.value = if (silent) UpdateIdle else UpToDate
                return@runCatching
            }
            // The update is forced when the server says so or when the installed version is below
            // the minimum, e.g. installed 90 with minimum 100.
            val force = release.forceUpdate || currentVersionCode < release.minSupportedVersionCode
            val ignoredVersionCode = store.data.first().ignoredVersionCode
            // Example: an ignored value of 120 hides offers of 120 and below, but 121 is shown.
            // Zero means nothing is ignored, and forced updates bypass the ignore.
            if (!force && ignoredVersionCode > 0 && info.versionCode <= ignoredVersionCode) {
                logger.i(
                    TAG,
                    "\u7248\u672c " + info.versionCode + " \u5df2\u88ab\u7528\u6237\u5ffd\u7565\uff1a\u4e0d\u63d0\u793a"
                )
                _updateState.value = UpdateIdle
                return@runCatching
            }
            val context = environment.context
            val connectivity = context.getSystemService(ConnectivityManager::class.java)
            // A missing ConnectivityManager or a failing query counts as unmetered.
            val metered = if (connectivity == null) {
                false
            } else {
                runCatching { connectivity.isActiveNetworkMetered }.getOrDefault(false)
            }
            // The first matching branch wins: force downloads, auto-check off skips, unmetered
            // downloads, metered with wifiOnly asks first, and any other case downloads.
            val decision = when {
                force -> DownloadDecision.Start
                !settings.autoCheckEnabled -> DownloadDecision.Skip
                !metered -> DownloadDecision.Start
                settings.wifiOnly -> DownloadDecision.AskFirst
                else -> DownloadDecision.Start
            }
            // Stored before the space check, so startDownload and cancelDownload still see this
            // offer even when the check below posts a failure.
            pendingUpdate = info
            pendingForce = force
            val sizeBytes = info.apk.sizeBytes
            // Measures free space in the folder startDownload will write to (external updates
            // folder, else internal), creating it first. If this fails, Long.MAX_VALUE makes the
            // space check pass.
            val availableBytes = runCatching {
                val dir = context.getExternalFilesDir("updates") ?: File(context.filesDir, "updates")
                if (!dir.isDirectory) {
                    dir.mkdirs()
                }
                StatFs(dir.absolutePath).availableBytes
            }.getOrDefault(Long.MAX_VALUE)
            // 至少要留出安装包 1.5 倍的空间
            if (sizeBytes > 0L && availableBytes < sizeBytes * 3L / 2L) {
                // Example: a 100 MB package needs at least 150 MB free (100*3/2). A size of 0
                // skips the check.
                val message = "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3\uff08\u9700\u8981\u7ea6 " +
                    formatBytes(info.apk.sizeBytes) +
                    "\uff09\uff0c\u8bf7\u6e05\u7406\u540e\u91cd\u8bd5"
                _updateState.value = UpdateFailed(info.versionCode, message, force)
                return@runCatching
            }
            // The ask-first flag is true only for the AskFirst decision, and the installed version
            // travels with the offer.
            _updateState.value = UpdateAvailable(
                info.versionName,
                info.versionCode,
                info.apk.sizeBytes,
                force,
                info.changelog,
                decision == DownloadDecision.AskFirst,
                environment.versionName,
                currentVersionCode
            )
            // Only silent checks act on the decision; a manual check only posts the offer. A
            // silent Start downloads in the background without installing.
            if (silent && decision == DownloadDecision.Start) {
                startDownload(false)
                return@runCatching
            }
            if (silent && decision == DownloadDecision.Skip) {
                logger.i(TAG, "\u81ea\u52a8\u68c0\u67e5\u5df2\u5173\u95ed\uff1a\u4e0d\u81ea\u52a8\u4e0b\u8f7d")
                return@runCatching
            }
            // With AskFirst, the offer stays in the state and nothing is downloaded.
            if (silent && decision == DownloadDecision.AskFirst) {
                logger.i(
                    TAG,
                    "\u8ba1\u8d39\u7f51\u7edc\uff1a\u7b49\u7528\u6237\u786e\u8ba4\u662f\u5426\u8d70\u6d41\u91cf\u4e0b\u8f7d"
                )
            }
        }
        // Thrown errors are logged. Manual checks post UpdateFailed with version 0, and silent
        // checks fall back to idle.
        result.exceptionOrNull()?.let { e ->
            if (e is CancellationException) throw e
            val message = failureMessage(e)
            logger.w(TAG, "\u68c0\u67e5\u66f4\u65b0\u5931\u8d25\uff1a" + message, e)
            _updateState.value = if (!silent) UpdateFailed(0, message, false) else UpdateIdle
        }
        // Success covers up to date, ignored and low-space outcomes; failure means only that an
        // error was thrown.
        result
    }

    /** 手动检查。 */
    suspend fun checkManually(): Result<Unit> = doCheck(silent = false)

    /** 后台自动检查：设置里关闭或距上次检查不足 6 小时则跳过。 */
    suspend fun checkIfDue() {
        // Settings are read here and again inside doCheck.
        if (!prefs.settings().autoCheckEnabled) {
            logger.i(TAG, "\u81ea\u52a8\u68c0\u67e5\u66f4\u65b0\u5df2\u5173\u95ed\uff1a\u4e0d\u67e5")
            return
        }
        val lastCheckedAt = store.data.first().lastCheckedAt
        val now = environment.clock.now()
        // Zero means the app has never checked. Example: a check at 10:00 makes any call before
        // 16:00 return here.
        if (lastCheckedAt > 0L && now - lastCheckedAt < p6hEnableIntervalMs) {
            logger.i(TAG, "\u8ddd\u4e0a\u6b21\u68c0\u67e5\u4e0d\u8db3 6 \u5c0f\u65f6\uff1a\u8df3\u8fc7")
            return
        }
        // Runs silently, so an error ends in UpdateIdle rather than UpdateFailed.
        doCheck(silent = true)
    }

    /** 用户主动下载：开始下载并等它结束。 */
    suspend fun downloadLatest() = mutex.withLock {
        // The mutex is held across the whole download, so other locked calls wait until it ends.
        // The job calls installDownloaded without locking, so this cannot deadlock. If a download
        // is already running, this waits for that one.
        startDownload(true)
        downloadJob?.join()
    }

    /** 忽略当前提示的版本。 */
    suspend fun ignoreUpdate() {
        mutex.withLock {
            // With no pending offer there is nothing to ignore, and the state is unchanged.
            val info = pendingUpdate ?: return@withLock
            // Persists the version so later checks hide it and anything older, unless the update
            // is forced.
            store.ignoreVersion(info.versionCode)
            _updateState.value = UpdateIdle
        }
    }

    /**
     * Sets installAttempted, so installIfPending will not open the installer again.
     */
    suspend fun install(): Boolean = mutex.withLock {
        installAttempted = true
        installDownloaded()
    }

    /** 核对已下载的安装包后拉起系统安装器。 */
    @Suppress("DEPRECATION")
    fun installDownloaded(): Boolean {
        // Reads the results left by startDownload or restoreDownloaded. This method is called both
        // under the mutex and from the download job.
        val file = downloadedFile
        val record = downloadedRecord
        if (file == null || !file.isFile || record == null) {
            val force = pendingForce
            // downloadedRecord may be null here, and then the failure carries version 0.
            val versionCode = downloadedRecord?.versionCode ?: 0
            _updateState.value = UpdateFailed(
                versionCode,
                "\u5b89\u88c5\u5305\u5df2\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d",
                force
            )
            return false
        }
        val expectedSha256 = record.sha256
        val versionCode = record.versionCode
        // 依次核对：大小、SHA-256、包名、版本号、签名；任何一项不对都中止
        val verification: Result<Unit> = run {
            if (!file.isFile) {
                return@run Result.failure(
                    IllegalStateException("\u5b89\u88c5\u5305\u4e0d\u5b58\u5728\uff1a" + file.name)
                )
            }
            val expectedSize = record.sizeBytes
            // With no recorded size there is nothing to compare, so verification fails rather than
            // skipping this step.
            if (expectedSize <= 0L) {
                return@run Result.failure(
                    IllegalStateException(
                        "\u65e0\u6cd5\u6838\u5bf9\u5b89\u88c5\u5305\u5927\u5c0f\uff08\u6ca1\u6709\u8bb0\u5f55\u671f\u671b\u503c\uff09\uff0c\u5df2\u4e2d\u6b62"
                    )
                )
            }
            val length = file.length()
            if (length != expectedSize) {
                return@run Result.failure(
                    IllegalStateException(
                        "\u5b89\u88c5\u5305\u5927\u5c0f\u4e0d\u5bf9\uff08\u671f\u671b " + expectedSize +
                            " \u5b57\u8282\uff0c\u5b9e\u9645 " + length + "\uff09\uff0c\u5df2\u4e2d\u6b62"
                    )
                )
            }
            // Checks the format of the expected hash before hashing, so a malformed value gets its
            // own error distinct from a mismatch.
            if (!isValidSha256(expectedSha256)) {
                return@run Result.failure(
                    IllegalStateException(
                        "\u65e0\u6cd5\u6838\u5bf9\u5b89\u88c5\u5305\uff08\u6821\u9a8c\u503c\u5f62\u72b6\u4e0d\u5bf9\uff09\uff0c\u5df2\u4e2d\u6b62"
                    )
                )
            }
            // A read error while hashing also fails verification.
            val actualSha256 = runCatching { sha256Hex(file) }.getOrNull()
                ?: return@run Result.failure(
                    IllegalStateException("\u65e0\u6cd5\u8bfb\u53d6\u5b89\u88c5\u5305\u5185\u5bb9\uff0c\u5df2\u4e2d\u6b62")
                )
            // The comparison ignores case, so upper- and lower-case hex digests match.
            if (!actualSha256.equals(expectedSha256, ignoreCase = true)) {
                return@run Result.failure(
                    IllegalStateException(
                        "\u5b89\u88c5\u5305\u5185\u5bb9\u6821\u9a8c\u5931\u8d25\uff08\u6821\u9a8c\u503c\u4e0d\u4e00\u81f4\uff09\uff0c\u5df2\u4e2d\u6b62"
                    )
                )
            }
            val inspectorContext = installer.inspector.context
            val archive = runCatching {
                // API 33 and later need the PackageInfoFlags overload, and older levels take int
                // flags. A null PackageInfo means the file could not be parsed.
                val sdk = Build.VERSION.SDK_INT
                val info: PackageInfo? = if (sdk >= 33) {
                    inspectorContext.packageManager.getPackageArchiveInfo(
                        file.absolutePath,
                        PackageManager.PackageInfoFlags.of(ApkInspector.signingFlags().toLong())
                    )
                } else {
                    inspectorContext.packageManager.getPackageArchiveInfo(file.absolutePath, ApkInspector.signingFlags())
                }
                if (info == null) return@runCatching null
                // From API 28, longVersionCode replaces the deprecated versionCode, hence the
                // suppression. It is narrowed to Int to match the record.
                ApkIdentity(
                    info.packageName ?: "",
                    if (sdk >= 28) info.longVersionCode.toInt() else info.versionCode,
                    ApkInspector.signingDigests(info)
                )
            }.getOrNull()
                ?: return@run Result.failure(
                    IllegalStateException(
                        "\u5b89\u88c5\u5305\u65e0\u6cd5\u89e3\u6790\uff0c\u53ef\u80fd\u6ca1\u6709\u4e0b\u8f7d\u5b8c\u6574"
                    )
                )
            // The archive must carry this app's own package name.
            val packageName = installer.context.packageName
            if (archive.packageName != packageName) {
                return@run Result.failure(
                    IllegalStateException(
                        "\u5b89\u88c5\u5305\u4e0d\u662f\u672c\u5e94\u7528\uff08" + archive.packageName +
                            "\uff09\uff0c\u5df2\u4e2d\u6b62"
                    )
                )
            }
            // A record version of 0 skips this comparison.
            if (versionCode > 0 && archive.versionCode != versionCode) {
                return@run Result.failure(
                    IllegalStateException(
                        "\u5b89\u88c5\u5305\u7248\u672c\u4e0d\u5bf9\uff08" + archive.versionCode + " \u2260 " +
                            versionCode + "\uff09\uff0c\u5df2\u4e2d\u6b62"
                    )
                )
            }
            // Reads the installed app's identity with the same flags; any error aborts
            // verification.
            val installed = runCatching {
                val sdk = Build.VERSION.SDK_INT
                val info = if (sdk >= 33) {
                    inspectorContext.packageManager.getPackageInfo(
                        inspectorContext.packageName,
                        PackageManager.PackageInfoFlags.of(ApkInspector.signingFlags().toLong())
                    )
                } else {
                    inspectorContext.packageManager.getPackageInfo(inspectorContext.packageName, ApkInspector.signingFlags())
                }
                ApkIdentity(
                    info.packageName ?: "",
                    if (sdk >= 28) info.longVersionCode.toInt() else info.versionCode,
                    ApkInspector.signingDigests(info)
                )
            }.getOrNull()
                ?: return@run Result.failure(
                    IllegalStateException(
                        "\u53d6\u4e0d\u5230\u672c\u673a\u5df2\u5b89\u88c5\u5305\u7684\u7b7e\u540d\uff0c\u5df2\u4e2d\u6b62\uff08fail-closed\uff09"
                    )
                )
            // 已安装包与安装包至少有一个签名相同才放行
            val installedSignatures = installed.signatures
            val archiveSignatures = archive.signatures
            // Example: installed {A} with archive {B, A} passes, while an empty set on either side
            // fails.
            if (installedSignatures.isNotEmpty() &&
                archiveSignatures.isNotEmpty() &&
                installedSignatures.any { it in archiveSignatures }
            ) {
                Result.success(Unit)
            } else {
                Result.failure(
                    IllegalStateException("\u5b89\u88c5\u5305\u7b7e\u540d\u4e0d\u4e00\u81f4\uff0c\u5df2\u4e2d\u6b62")
                )
            }
        }
        // On failure, the package is removed from disk and from downloadedFile, and the stored
        // record is cleared asynchronously. downloadedRecord stays, but the first guard fails on
        // the next call.
        val error = verification.exceptionOrNull()
        val force = record.force
        if (error != null) {
            file.delete()
            downloadedFile = null
            downloadScope.launch { store.clearDownloaded() }
            _updateState.value = UpdateFailed(
                versionCode,
                error.message ?: "\u5b89\u88c5\u5305\u6821\u9a8c\u5931\u8d25",
                force
            )
            return false
        }
        // Without the install-unknown-apps permission, the verified file is kept and the state
        // asks for permission. A later install call after openInstallPermissionSettings can retry.
        if (!installer.context.packageManager.canRequestPackageInstalls()) {
            _updateState.value = UpdateReady(
                record.versionCode,
                record.versionName,
                record.force,
                needsInstallPermission = true
            )
            return false
        }
        val context = installer.context
        val launch: Result<Unit> = if (!context.packageManager.canRequestPackageInstalls()) {
            Result.failure(InstallPermissionException("\u5c1a\u672a\u5141\u8bb8\u5b89\u88c5\u672a\u77e5\u5e94\u7528"))
        } else {
            runCatching {
                // The installer supplies a Uri for the file. The grant flag lets the installer
                // read it, and NEW_TASK allows starting from a non-Activity context.
                val uri = installer.uriForFile(file)
                Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "application/vnd.android.package-archive")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            }.mapCatching { intent -> context.startActivity(intent) }
        }
        // A failure from startActivity, such as no activity to handle the intent, becomes
        // UpdateFailed.
        val launchError = launch.exceptionOrNull()
        return if (launchError == null) {
            // Opening the installer counts as success: the stored record is cleared while
            // downloadedFile stays set, and the state is not changed.
            downloadScope.launch { store.clearDownloaded() }
            logger.i(
                TAG,
                "\u5df2\u62c9\u8d77\u7cfb\u7edf\u5b89\u88c5\u5668\uff08Android \u65e0\u6cd5\u9759\u9ed8\u5b89\u88c5\uff1a\u8fd8\u9700\u8981\u7528\u6237\u70b9\u4e00\u6b21\u300c\u5b89\u88c5\u300d\uff09"
            )
            true
        } else {
            _updateState.value = UpdateFailed(
                versionCode,
                launchError.message ?: "\u65e0\u6cd5\u62c9\u8d77\u5b89\u88c5\u754c\u9762",
                force
            )
            false
        }
    }

    /** 有已下载的安装包且本次还没尝试过安装时，拉起安装。 */
    suspend fun installIfPending(): Boolean = mutex.withLock {
        // installAttempted limits this to one launch per repository instance, whether the attempt
        // came through install, startDownload or this method.
        var launched = false
        if (!installAttempted) {
            val file = downloadedFile
            if (file != null && file.isFile) {
                installAttempted = true
                launched = installDownloaded()
            }
        }
        launched
    }

    /** 是否还需要用户授予“安装未知应用”权限；查询失败时按需要处理。 */
    fun needsInstallPermission(): Boolean =
        runCatching { !installer.context.packageManager.canRequestPackageInstalls() }.getOrDefault(true)

    /**
     * Opens the system's install-unknown-apps screen for this package; NEW_TASK allows a
     * non-Activity context.
     */
    fun openInstallPermissionSettings() {
        val context = installer.context
        val intent = Intent(
            "android.settings.MANAGE_UNKNOWN_APP_SOURCES",
            Uri.parse("package:" + context.packageName)
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** 恢复上次下载好的安装包；记录已过时或文件已不在时清掉记录。 */
    suspend fun restoreDownloaded(): Boolean = mutex.withLock {
        var restored = false
        // Reads the persisted record that startDownload saved.
        val record = store.data.first().downloaded
        if (record != null) {
            // A record not newer than the running app is stale, so it is dropped without any state
            // change.
            if (record.versionCode <= environment.versionCode) {
                store.clearDownloaded()
            } else {
                val file = File(record.filePath)
                // A file that still exists becomes UpdateReady with restored set; pendingUpdate
                // stays unchanged.
                if (file.isFile) {
                    downloadedFile = file
                    downloadedRecord = record
                    _updateState.value = UpdateReady(
                        record.versionCode,
                        record.versionName,
                        record.force,
                        restored = true
                    )
                    restored = true
                } else {
                    // A record that points to a missing file is cleared and reported.
                    store.clearDownloaded()
                    _updateState.value = UpdateFailed(
                        record.versionCode,
                        "\u4e0a\u6b21\u4e0b\u8f7d\u7684\u5b89\u88c5\u5305\u5df2\u4e0d\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d",
                        record.force
                    )
                }
            }
        }
        restored
    }

    /**
     * 在后台下载当前提示的新版本；已有下载在进行时不重复开始。
     *
     * @param installWhenDone 下载完成后直接拉起安装
     */
    fun startDownload(installWhenDone: Boolean) {
        // Checks isActive so that a finished or cancelled job does not block a new download.
        val running = downloadJob
        if (running != null && running.isActive) return
        // Needs an offer from doCheck; without one it returns without changing the state.
        val info = pendingUpdate ?: return
        val force = pendingForce
        val totalBytes = info.apk.sizeBytes
        // Posts zero progress before the job starts; the reporter posts later progress.
        _updateState.value = UpdateDownloading(info.versionCode, info.versionName, 0L, totalBytes, 0.0, force)
        downloadJob = downloadScope.launch {
            val apk = info.apk
            val result = runCatching {
                val context = environment.context
                val dir = context.getExternalFilesDir("updates") ?: File(context.filesDir, "updates")
                // The file name includes the version, e.g. app-121.apk, which matches the prefix
                // that deleteStaleFiles looks for.
                val target = File(dir.apply { mkdirs() }, "app-" + info.versionCode + ".apk")
                // The reporter adds the smoothed speed to each progress step.
                val reporter = DownloadSpeedReporter(this@UpdateRepository, info, SpeedSample(), force)
                // The downloader gets the expected hash and size along with the URL. getOrThrow
                // turns its failure into an error caught by runCatching.
                downloader.download(resolveUrl(apk.url), target, apk.sha256, apk.sizeBytes) { downloadedBytes, total ->
                    reporter.invoke(downloadedBytes, total)
                }.getOrThrow()
                target
            }
            val file = result.getOrElse { e ->
                if (e is CancellationException) throw e
                _updateState.value = UpdateFailed(info.versionCode, failureMessage(e), force)
                return@launch
            }
            // Older files are deleted only after a successful download, so a failed download
            // leaves the previous package in place.
            file.parentFile?.let { deleteStaleFiles(it, file) }
            val record = DownloadedUpdate(
                info.versionCode,
                info.versionName,
                file.absolutePath,
                force,
                apk.sizeBytes,
                apk.sha256
            )
            // The record is persisted before the in-memory fields are set, so restoreDownloaded
            // can pick it up after a restart.
            store.saveDownloaded(record)
            downloadedFile = file
            downloadedRecord = record
            _updateState.value = UpdateReady(info.versionCode, info.versionName, force)
            if (installWhenDone) {
                installAttempted = true
                // Runs inside the job without the mutex; this is the job that downloadLatest
                // joins.
                installDownloaded()
            }
        }
    }

    /**
     * TAG labels log lines. The interval used by checkIfDue is 6 × 60 × 60 × 1000 = 21,600,000 ms.
     */
    private companion object {
        private const val TAG = "UpdateRepository"

        /** 自动检查的最短间隔。 */
        private const val p6hEnableIntervalMs = 6L * 60 * 60 * 1000
    }
}
