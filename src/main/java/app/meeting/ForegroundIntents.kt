/*
 * Builds the intent that starts the live foreground service, carrying the title, the text and the
 * media projection flag as extras.
 */
package app.meeting

import android.content.Context
import android.content.Intent
import com.privitro.translate.app.LiveForegroundService

object ForegroundIntents {
    fun createIntent(context: Context, title: String, text: String, withMediaProjection: Boolean): Intent =
        Intent(context, LiveForegroundService::class.java)
            .putExtra("title", title)
            .putExtra("text", text)
            .putExtra("with_media_projection", withMediaProjection)
}
