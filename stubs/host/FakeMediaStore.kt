package stubs.host

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import org.robolectric.Shadows.shadowOf

/**
 * Stand-in for the device's media store, as far as recordings use it (authority "media"): rows
 * with a file each, their relative path, pending flag, owner and date added.
 */
class FakeMediaStore : ContentProvider() {
    val rows = mutableMapOf<Long, ContentValues>()

    override fun onCreate() = true

    private fun file(id: Long) = File(context!!.cacheDir, "media-$id")

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = rows.size + 1L
        rows[id] = ContentValues(values).apply {
            put("owner_package_name", context!!.packageName)
            put("date_added", System.currentTimeMillis() / 1000)
        }
        // Robolectric's file descriptors need java.io opened to it, so the streams go around them.
        val row = ContentUris.withAppendedId(uri, id)
        shadowOf(context!!.contentResolver).registerOutputStreamSupplier(row) { FileOutputStream(file(id)) }
        shadowOf(context!!.contentResolver).registerInputStreamSupplier(row) { FileInputStream(file(id)) }
        return row
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int {
        rows[ContentUris.parseId(uri)]?.putAll(values) ?: return 0
        return 1
    }

    // Only "relative_path LIKE ?" with a trailing %, as the recording store asks.
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        MatrixCursor(projection).apply {
            val prefix = args!!.single().removeSuffix("%")
            for ((id, row) in rows) {
                if (!row.getAsString("relative_path").startsWith(prefix)) continue
                addRow(projection!!.map { column -> if (column == "_id") id else if (column == "_size") file(id).length() else row.get(column) })
            }
        }

    // Only "owner_package_name = ?", as cleanup asks.
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        val id = ContentUris.parseId(uri)
        if (rows[id]?.getAsString("owner_package_name") != args?.single()) return 0
        rows.remove(id)
        file(id).delete()
        return 1
    }

    // A reader that opens the row's file itself, as the session's player does.
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri): String? = null
}
