/*
 * Provides Room migration steps chosen by kind: kind 0 creates meeting_notes, and any other kind
 * adds the four meeting columns to sessions.
 */
package dao

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/** A step between two schema versions, by kind: 0 adds the notes table, 1 the meeting columns. */
class TranslateMigration(from: Int, to: Int, private val kind: Int) : Migration(from, to) {
    override fun migrate(db: SupportSQLiteDatabase) {
        if (kind == 0) {
            db.execSQL(MEETING_NOTES)
        } else {
            // SQLite requires a default when adding a NOT NULL column, so existing rows get '' or
            // 0.
            db.execSQL("ALTER TABLE sessions ADD COLUMN groupId TEXT NOT NULL DEFAULT ''")
            db.execSQL("ALTER TABLE sessions ADD COLUMN title TEXT NOT NULL DEFAULT ''")
            db.execSQL("ALTER TABLE sessions ADD COLUMN myRole TEXT NOT NULL DEFAULT ''")
            db.execSQL("ALTER TABLE sessions ADD COLUMN isRemote INTEGER NOT NULL DEFAULT 0")
        }
    }

    companion object {
        const val MEETING_NOTES =
            "CREATE TABLE IF NOT EXISTS meeting_notes (sessionId TEXT NOT NULL, note TEXT NOT NULL, " +
                "updatedAtMs INTEGER NOT NULL, PRIMARY KEY(sessionId))"
    }
}
