/*
 * Declares the database type with one accessor per DAO, which TranslateDatabase_Impl supplies. It
 * also exposes MIGRATIONS, the ordered version steps from 1 up to 3.
 */
package com.privitro.translate.data.db

import E2.v_2
import dao.GlossaryDao
import dao.MeetingNoteDao
import dao.SessionDao
import dao.SubtitleLineDao
import dao.TranslateMigration

/**
 * 本地数据库（Room）。持有 4 张表：
 * `subtitle_lines` / `sessions` / `glossary_terms` / `meeting_notes`。
 */
abstract class TranslateDatabase : v_2() {
    abstract fun glossaryDao(): GlossaryDao
    abstract fun subtitleLineDao(): SubtitleLineDao
    abstract fun sessionDao(): SessionDao
    abstract fun meetingNoteDao(): MeetingNoteDao

    companion object {
        /** 相邻版本迁移：v1 → v2、v2 → v3。 */
        val MIGRATIONS = arrayOf(TranslateMigration(1, 2, 0), TranslateMigration(2, 3, 1))
    }
}
