package dao

import androidx.room.RoomDatabase
import app.glossary.TermEntry
import kotlinx.coroutines.flow.Flow

/**
 * The `glossary_terms` table (term, translation, source, updatedAtMs); the glossary reads it.
 * Terms are listed in the order added; a term added by hand has the source "manual".
 */
class GlossaryDao(val database: RoomDatabase) {

    /** Every term, again after each change to the table. */
    fun observe(): Flow<List<TermEntry>> = database.observe(arrayOf(TABLE), "SELECT * FROM glossary_terms ORDER BY rowid", row = ::entry)

    suspend fun loadAll(): List<TermEntry> = database.transact {
        database.query("SELECT * FROM glossary_terms ORDER BY rowid", null).use { c -> buildList { while (c.moveToNext()) add(entry(c)) } }
    }

    /**
     * Saves [term] in place of the term [key] when that exists, otherwise as a new row; a row
     * that already holds [term] is replaced either way.
     */
    suspend fun insert(key: String?, term: String, translation: String, source: String = "manual") {
        val now = System.currentTimeMillis()
        database.transact {
            val updated = key != null && database.compileStatement(
                "UPDATE OR REPLACE glossary_terms SET term = ?, translation = ?, updatedAtMs = ? WHERE term = ?",
            ).use {
                it.bindAll(term, translation, now, key)
                it.executeUpdateDelete()
            } > 0
            if (!updated) {
                database.compileStatement(
                    "INSERT OR REPLACE INTO glossary_terms (term, translation, source, updatedAtMs) VALUES (?, ?, ?, ?)",
                ).use {
                    it.bindAll(term, translation, source, now)
                    it.executeInsert()
                }
            }
        }
    }

    suspend fun delete(term: String) {
        database.write("DELETE FROM glossary_terms WHERE term = ?", term)
    }

    private fun entry(c: android.database.Cursor) = TermEntry(c.string("term"), c.string("translation"), c.stringOrNull("source"))

    companion object {
        const val TABLE = "glossary_terms"
    }
}
