package dao

import androidx.room.RoomDatabase

/** The `glossary_terms` table (term, translation, source, updatedAtMs); the glossary reads it. */
class GlossaryDao(val database: RoomDatabase)
