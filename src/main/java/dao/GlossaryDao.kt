package dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import app.glossary.TermEntry
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/** The glossary_terms table: one row a term, listed in the order added. */
class GlossaryDao(private val database: RoomDatabase) {

    /** Every term, again after each change to the table. */
    fun observe(): Flow<List<TermEntry>> = CoroutinesRoom.createFlow(database, false, arrayOf(TABLE), Callable { read() })

    suspend fun loadAll(): List<TermEntry> = CoroutinesRoom.execute(database, false, Callable { read() })

    /**
     * Saves [term] in place of the term [key] when that exists, otherwise as a new row; a row
     * that already holds [term] is replaced either way.
     */
    suspend fun insert(key: String?, term: String, translation: String, source: String? = null) {
        CoroutinesRoom.execute(database, true, Callable {
            val updated = key != null && database.compileStatement(
                "UPDATE OR REPLACE glossary_terms SET term = ?, translation = ? WHERE term = ?",
            ).run {
                bindString(1, term)
                bindString(2, translation)
                bindString(3, key)
                executeUpdateDelete()
            } > 0
            if (!updated) {
                database.compileStatement(
                    "INSERT OR REPLACE INTO glossary_terms (term, translation, source) VALUES (?, ?, ?)",
                ).run {
                    bindString(1, term)
                    bindString(2, translation)
                    if (source == null) bindNull(3) else bindString(3, source)
                    executeInsert()
                }
            }
        })
    }

    suspend fun delete(term: String) {
        CoroutinesRoom.execute(database, true, Callable {
            database.compileStatement("DELETE FROM glossary_terms WHERE term = ?").run {
                bindString(1, term)
                executeUpdateDelete()
            }
        })
    }

    private fun read(): List<TermEntry> =
        database.query("SELECT term, translation, source FROM glossary_terms ORDER BY rowid", null).use { c ->
            List(c.count) { i ->
                c.moveToPosition(i)
                TermEntry(c.getString(0), c.getString(1), if (c.isNull(2)) null else c.getString(2))
            }
        }

    companion object {
        const val TABLE = "glossary_terms"

        /** The table as the database creates it. */
        const val CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS `glossary_terms` (`term` TEXT NOT NULL, `translation` TEXT NOT NULL, `source` TEXT, PRIMARY KEY(`term`))"
    }
}
