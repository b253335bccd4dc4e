/*
 * Acts as Room's open-helper delegate for the translate database. On first creation it builds the
 * subtitle, session, glossary and meeting-note tables, plus Room's master table holding the
 * identity hash. On a destructive reset it drops the four data tables, and on open it hands the
 * file to the generated database.
 */
package callback

import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import com.privitro.translate.data.db.TranslateDatabase_Impl
import dao.TranslateMigration

/**
 * The open helper's delegate for [TranslateDatabase_Impl] (kind 12): creates and drops the four
 * tables of schema version 3 and hands the open file to the database.
 */
class InputContentHolder(kind: Int, private val database: TranslateDatabase_Impl) : RoomOpenHelper.Delegate(3) {
    override fun createAllTables(db: SupportSQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS subtitle_lines (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "sessionId TEXT NOT NULL, seq INTEGER NOT NULL, windowId INTEGER NOT NULL, text TEXT NOT NULL, " +
                "sourceText TEXT, tAudioMs INTEGER NOT NULL, firstVisibleLatMs INTEGER NOT NULL, " +
                "lineTimeMs INTEGER NOT NULL, replacedDraft INTEGER NOT NULL)",
        )
        // The unique (sessionId, seq) index lets INSERT OR REPLACE of a line whose seq already
        // exists in the same session replace the stored row.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_subtitle_lines_sessionId_seq ON subtitle_lines (sessionId, seq)")
        // groupId, title, myRole and isRemote carry the same defaults that TranslateMigration
        // adds, so a fresh file matches a migrated one.
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS sessions (id TEXT NOT NULL, startedAtMs INTEGER NOT NULL, endedAtMs INTEGER, " +
                "sceneFlag TEXT NOT NULL, srcLangFlag TEXT NOT NULL, tgtLangFlag TEXT NOT NULL, asrModel TEXT, " +
                "mtModel TEXT, stopReason TEXT, draftEnabled INTEGER NOT NULL, maskEnabled INTEGER NOT NULL, " +
                "lineCount INTEGER NOT NULL, totalLatencyMs INTEGER NOT NULL, p50LatencyMs INTEGER NOT NULL, " +
                "p95LatencyMs INTEGER NOT NULL, chainTotalMs TEXT, groupId TEXT NOT NULL DEFAULT '', " +
                "title TEXT NOT NULL DEFAULT '', myRole TEXT NOT NULL DEFAULT '', isRemote INTEGER NOT NULL DEFAULT 0, " +
                "PRIMARY KEY(id))",
        )
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS glossary_terms (term TEXT NOT NULL, translation TEXT NOT NULL, " +
                "source TEXT NOT NULL, updatedAtMs INTEGER NOT NULL, PRIMARY KEY(term))",
        )
        // Reuses the migration's statement, so the meeting_notes table is defined in one place for
        // both the create and the upgrade paths.
        db.execSQL(TranslateMigration.MEETING_NOTES)
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 holds the hash Room compares on open. OR REPLACE keeps a single row if this runs
        // again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        // Only the data tables are dropped. room_master_table stays, and createAllTables rewrites
        // its row.
        for (table in listOf("subtitle_lines", "sessions", "glossary_terms", "meeting_notes")) {
            db.execSQL("DROP TABLE IF EXISTS $table")
        }
    }

    override fun onCreate(db: SupportSQLiteDatabase) = Unit

    override fun onOpen(db: SupportSQLiteDatabase) = database.onOpened(db)

    companion object {
        /** Names schema version 3; Room checks it against the one stored in the file. */
        const val IDENTITY_HASH = "translate-schema-3"
    }
}
