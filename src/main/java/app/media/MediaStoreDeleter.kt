/*
 * Deletes one content URI. Document URIs go through DocumentsContract; every other URI goes
 * through the content resolver with the caller's selection.
 */
package app.media

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract

/** 按 content:// uri 删文件：媒体库的行按条件删，系统文件夹（SAF）里的按文档删。 */
class MediaStoreDeleter(private val context: Context) {
    fun delete(uri: String, selection: String?, selectionArgs: Array<String>?): Int {
        val target = Uri.parse(uri)
        // The selection and its arguments are not used on this path; the result is 1 when the
        // document is deleted, otherwise 0.
        if (DocumentsContract.isDocumentUri(context, target)) {
            return if (DocumentsContract.deleteDocument(context.contentResolver, target)) 1 else 0
        }
        // Returns the number of rows the resolver deleted.
        return context.contentResolver.delete(target, selection, selectionArgs)
    }
}
