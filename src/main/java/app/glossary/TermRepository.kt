package app.glossary

import dao.GlossaryDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The glossary, kept in the local database; [entries] reads and writes its table. */
class TermRepository(val entries: GlossaryDao) {
    /** The terms stored now, one at a time. */
    fun flow(): Flow<TermEntry> = flow { entries.loadAll().forEach { emit(it) } }
}
