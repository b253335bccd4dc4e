/*
 * Builds and binds the subtitle-line statement for a Room delete-or-update adapter: kind 9 gives
 * the id-keyed DELETE, and any other kind the full-row UPDATE.
 */
package dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.meeting.data.SubtitleLine

/** A subtitle line's DELETE (kind 9) or UPDATE (kind 10), by its id. */
class EntityDeleteOrUpdateAdapter(database: RoomDatabase, private val kind: Int) : EntityDeletionOrUpdateAdapter<Any>(database) {
    override fun createQuery(): String =
        if (kind == 9) {
            "DELETE FROM subtitle_lines WHERE id = ?"
        } else {
            "UPDATE OR ABORT subtitle_lines SET id = ?, sessionId = ?, seq = ?, windowId = ?, text = ?, sourceText = ?, " +
                "tAudioMs = ?, firstVisibleLatMs = ?, lineTimeMs = ?, replacedDraft = ? WHERE id = ?"
        }

    override fun bind(statement: SupportSQLiteStatement, entity: Any) {
        val line = entity as SubtitleLine
        if (kind == 9) {
            statement.bindLong(1, line.id)
        } else {
            bindLine(statement, line)
            // bindLine fills placeholders 1 to 10 with the new values, so the WHERE id is the
            // 11th. The row is matched by line.id, which is also written back as id.
            statement.bindLong(11, line.id)
        }
    }
}
