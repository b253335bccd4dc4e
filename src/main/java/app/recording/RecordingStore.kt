/*
 * Saves and lists the app's WAV recordings across three backends: a user-picked SAF folder, the
 * shared Recordings or Music folder through MediaStore, or the app's own files folder when there
 * is no MediaStore. save and transferTarget both go through write, which picks the backend,
 * streams the header and then the PCM, and returns a RecordingEntry. list gathers entries from
 * every place the app may have written. Errors are caught, logged and returned as
 * AppResult.Failure instead of being thrown.
 */
package app.recording

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import app.common.AppError
import app.common.AppResult
import app.common.Logger
import app.core.AuthResult
import app.media.MediaQueries
import app.media.MediaStoreDeleter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * 录音文件的存放：按当前保存位置（[locations]）把录音写成 WAV，列出本应用的录音。
 *
 * 公共目录 Recordings/译匣子、Music/译匣子 走媒体库；用户挑的文件夹走 SAF；
 * 没有媒体库（[mediaStore] 为 null，Android 9 及以下）时，公共目录的录音存本应用自己的录音文件夹 [dir]。
 */
class RecordingStore(
    val context: Context,
    val logger: Logger,
    prefs: ServiceHolder,
    val mediaStore: MediaStoreDeleter?,
) {
    val locations = RecordingLocationStore(prefs, this)

    /**
     * A getter, so the external primary audio collection URI is built again on each use.
     */
    private val collection: Uri get() = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

    /** 本应用自己的录音文件夹。 */
    fun dir(): File = File(context.filesDir, "recordings")

    /** 给人看的当前保存位置。 */
    fun location(): String {
        // A picked folder wins over everything else. Without MediaStore the app folder's path is
        // shown, and otherwise the current tier's shared folder, for example Music/译匣子 for MUSIC.
        val tree = locations.currentTreeUri()
        return when {
            tree != null -> tree
            mediaStore == null -> dir().absolutePath
            else -> relativePath(locations.currentTier())
        }
    }

    /** 本应用的录音：两个公共目录、当前选的文件夹、本应用的录音文件夹。 */
    fun list(): AppResult<List<RecordingEntry>> = runCatching {
        // Entries are gathered in a fixed order: both shared folders whatever the current tier,
        // then the picked folder, then the app folder. Nothing is sorted or deduplicated.
        buildList {
            if (mediaStore != null) {
                for (tier in listOf(StorageLocation.RECORDINGS, StorageLocation.MUSIC)) addAll(queryMedia(relativePath(tier)))
            }
            locations.currentTreeUri()?.let { addAll(queryTree(Uri.parse(it))) }
            // listFiles gives null when the folder is missing, which adds nothing. The id is the
            // file name's hashCode, the same id write gives such files.
            dir().listFiles()?.filter { it.isFile }?.forEach { file ->
                add(RecordingEntry(file.name.hashCode().toLong(), file.name, file.lastModified(), file.length(), "", file.absolutePath))
            }
        }
    }.fold(
        onSuccess = { AppResult.Success(it) },
        onFailure = { t ->
            logger.w("RecordingFiles", "列举录音失败", t)
            AppResult.Failure(AppError.of("LOCAL_UNKNOWN", "读不到本机的录音列表：${t.message ?: t::class.simpleName}", cause = t))
        },
    )

    fun loadRecordings(): AppResult<List<RecordingEntry>> = list()

    /** A file of the app's own folders as a content uri other apps may read (the app's FileProvider). */
    fun uriFor(file: File): Uri = androidx.core.content.FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

    /** 把 WAV 头和 [pcm] 写成文件 [name]，存到当前保存位置。 */
    fun save(name: String, header: ByteArray, pcm: File): AppResult<RecordingEntry> =
        write(locations.currentTier(), locations.currentTreeUri(), name, header, pcm)

    /** 试写：往 [target] 写一个只有头的 WAV 再删掉，写得进去才算成功。 */
    fun transferTarget(target: StorageLocation, treeUri: String?): AuthResult {
        // The probe name includes the current millisecond time. Its header is built for zero data
        // bytes and no PCM file is passed, so only the header is written.
        val probe = write(target, treeUri, "译匣子-探测-" + System.currentTimeMillis() + ".wav", WavHeaderWriter.buildWavHeader(0), null)
        // Deletion runs only after a successful write, and runCatching swallows any delete
        // failure, so the returned result reflects the write alone.
        probe.value?.let { entry ->
            runCatching {
                // The delete branch follows write's choice of backend: SAF document, MediaStore
                // row limited to rows this package owns, or plain file.
                if (target == StorageLocation.SAF_TREE && treeUri != null) {
                    DocumentsContract.deleteDocument(context.contentResolver, Uri.parse(entry.uri))
                } else if (entry.hasUri) {
                    mediaStore?.delete(entry.uri, MediaQueries.SELECTION_OWNED_BY_PACKAGE, MediaQueries.selectionArgsOwnedBy(context.packageName))
                } else {
                    File(entry.localPath).delete()
                }
            }
        }
        return probe
    }

    private fun write(target: StorageLocation, treeUri: String?, name: String, header: ByteArray, pcm: File?): AppResult<RecordingEntry> =
        runCatching {
            val resolver = context.contentResolver
            // The size is worked out rather than measured: header length plus PCM length, with 0
            // for no PCM file. For example, 44 + 32000 gives 32044.
            val size = header.size + (pcm?.length() ?: 0L)
            val now = System.currentTimeMillis()
            // SAF is used only when the target is SAF_TREE and a tree URI is given. SAF_TREE
            // without one falls through to the app folder or MediaStore.
            when {
                target == StorageLocation.SAF_TREE && treeUri != null -> {
                    val tree = Uri.parse(treeUri)
                    // The parent is the tree's root document, so files land directly in the picked
                    // folder.
                    val parent = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree))
                    val doc = DocumentsContract.createDocument(resolver, parent, "audio/wav", name)
                        ?: error("选的文件夹里建不了文件")
                    writeTo(resolver.openOutputStream(doc), header, pcm)
                    RecordingEntry(now, name, now, size, doc.toString(), "")
                }
                mediaStore == null -> {
                    // mkdirs creates the app folder on first use and does nothing if it already
                    // exists.
                    val file = File(dir().apply { mkdirs() }, name)
                    writeTo(FileOutputStream(file), header, pcm)
                    RecordingEntry(file.name.hashCode().toLong(), name, now, size, "", file.absolutePath)
                }
                else -> {
                    val values = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                        put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav")
                        put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath(target))
                        // IS_PENDING 1 hides the row from other apps while the bytes are written,
                        // and the update after writing clears it.
                        put(MediaStore.MediaColumns.IS_PENDING, 1)
                    }
                    // A null insert throws here, and the surrounding runCatching turns that into a
                    // Failure.
                    val uri = resolver.insert(collection, values) ?: error("媒体库没有建出文件")
                    writeTo(resolver.openOutputStream(uri), header, pcm)
                    resolver.update(uri, ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }, null, null)
                    RecordingEntry(ContentUris.parseId(uri), name, now, size, uri.toString(), "")
                }
            }
        }.fold(
            onSuccess = { AppResult.Success(it) },
            onFailure = { t ->
                logger.w("RecordingFiles", "录音写不进 ${target.storageTier}：$name", t)
                AppResult.Failure(AppError.of("LOCAL_UNKNOWN", "录音存不进去：${t.message ?: t::class.simpleName}", cause = t))
            },
        )

    /**
     * A stream the resolver could not open throws, and use closes the stream even when copying
     * fails partway.
     */
    private fun writeTo(out: OutputStream?, header: ByteArray, pcm: File?) {
        (out ?: error("打不开要写的文件")).use { o ->
            o.write(header)
            pcm?.inputStream()?.use { it.copyTo(o) }
        }
    }

    /**
     * Every tier other than MUSIC, SAF_TREE included, maps to the Recordings folder.
     */
    private fun relativePath(tier: StorageLocation): String =
        if (tier == StorageLocation.MUSIC) "Music/译匣子" else "Recordings/译匣子"

    private fun queryMedia(path: String): List<RecordingEntry> = buildList {
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.SIZE,
        )
        // LIKE with a trailing % takes every row whose relative path starts with the given path. A
        // null cursor adds nothing.
        context.contentResolver.query(collection, projection, "relative_path LIKE ?", arrayOf("$path%"), null)?.use { c ->
            while (c.moveToNext()) {
                // Columns are read by position in projection order: id, name, date added, size.
                val id = c.getLong(0)
                // DATE_ADDED is in seconds.
                add(RecordingEntry(id, c.getString(1), c.getLong(2) * 1000L, c.getLong(3), ContentUris.withAppendedId(collection, id).toString(), ""))
            }
        }
    }

    /** 选的文件夹里本应用写的录音（文件名以「译匣子-」开头）。 */
    private fun queryTree(tree: Uri): List<RecordingEntry> = buildList {
        // Only direct children of the tree's root are listed, not subfolders.
        val children = DocumentsContract.buildChildDocumentsUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree))
        val projection = arrayOf(
            DocumentsContract.Document.COLUMN_DOCUMENT_ID,
            DocumentsContract.Document.COLUMN_DISPLAY_NAME,
            DocumentsContract.Document.COLUMN_LAST_MODIFIED,
            DocumentsContract.Document.COLUMN_SIZE,
        )
        context.contentResolver.query(children, projection, null, null, null)?.use { c ->
            while (c.moveToNext()) {
                val name = c.getString(1)
                if (!name.startsWith("译匣子-") || !name.endsWith(".wav")) continue
                val doc = DocumentsContract.buildDocumentUriUsingTree(tree, c.getString(0))
                // Last-modified time serves as both the id and the date.
                add(RecordingEntry(c.getLong(2), name, c.getLong(2), c.getLong(3), doc.toString(), ""))
            }
        }
    }
}

/** 懒建的服务；录音位置从这里取 SharedPreferences（"recording-location"）。 */
typealias ServiceHolder = Lazy<*>

/** 换位置时的试写由录音存放来做。 */
typealias RecordingTransfer = RecordingStore
