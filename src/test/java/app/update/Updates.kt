package app.update

import android.content.pm.ProviderInfo
import android.os.Bundle
import androidx.core.content.FileProvider
import app.core.Logger
import app.core.SystemClock
import app.meeting.ApiClient
import app.settings.SettingsStore
import app.settings.dataStore
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowStatFs
import stubs.backend.StubBackend

/** The update classes joined as the container joins them, against a stub backend started here. */
internal class Updates {
    val backend = StubBackend()
    val baseUrl = backend.start() + "/translate"
    val context = RuntimeEnvironment.getApplication()
    val http = OkHttpClient()
    val settings = SettingsStore(context)
    val store = UpdatePrefsStore(context.dataStore)
    val installer = UpdateModule(context)
    /** A repository as the container makes one; a second one stands for the app after a restart. */
    fun repository() = UpdateRepository(
        UpdateChecker(ApiClient(baseUrl, http, Logger.Default, null, SystemClock)),
        ApkDownloader(http),
        installer,
        store,
        settings,
        AppEnvironment(context, SystemClock),
        baseUrl,
        null,
        Logger.Default,
    )

    val repo = repository()

    val updatesDir = context.getExternalFilesDir("updates") ?: java.io.File(context.filesDir, "updates")

    /** Free space in the updates folder, in 4 KB blocks. */
    fun freeBlocks(blocks: Int) = ShadowStatFs.registerStats(updatesDir, blocks, blocks, blocks)

    init {
        // The DataStore lives as long as the process: each test starts from empty preferences.
        runBlocking { context.dataStore.edit { it.clear() } }
        freeBlocks(100_000)
        // The app's FileProvider, as its manifest declares it.
        val id = context.resources.getIdentifier("file_paths", "xml", context.packageName)
        val provider = ProviderInfo().apply {
            name = FileProvider::class.java.name
            packageName = context.packageName
            authority = context.packageName + ".fileprovider"
            grantUriPermissions = true
            metaData = Bundle().apply { putInt("android.support.FILE_PROVIDER_PATHS", id) }
        }
        shadowOf(context.packageManager).addOrUpdateProvider(provider)
        Robolectric.buildContentProvider(FileProvider::class.java).create(provider)
    }

    fun stop() = backend.stop()
}
