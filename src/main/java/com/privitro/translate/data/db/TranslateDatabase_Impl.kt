/*
 * Concrete database that builds the open helper from the config and reports the four table names.
 * It maps each DAO class to no type converters, declares no auto-migrations, and creates each DAO
 * lazily, bound to this instance. onOpened records the opened database and starts invalidation
 * tracking.
 */
package com.privitro.translate.data.db

import E2.g_2
import E2.p_2

import J2.a_2

import K2.h_2

import callback.InputContentHolder

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase

import dao.GlossaryDao
import dao.MeetingNoteDao
import dao.SessionDao
import dao.SubtitleLineDao
import dao.EntityInsertAdapter
import dao.EntityDeleteOrUpdateAdapter

import D3.i_2

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class TranslateDatabase_Impl : TranslateDatabase() {
  /**
   * The DAO is built on first access and then reused. Its adapters are assigned directly to fields
   * on the DAO rather than passed to a constructor.
   */
  private val _subtitleLineDao: Lazy<SubtitleLineDao> = lazy {
    SubtitleLineDao().also {
      it.database = this
      it.insertionAdapter = EntityInsertAdapter(this, 3)
      it.deletionAdapter = EntityDeleteOrUpdateAdapter(this, 9)
      it.updateAdapter = EntityDeleteOrUpdateAdapter(this, 10)
    }
  }

  private val _sessionDao: Lazy<SessionDao> = lazy {
    SessionDao(this)
  }

  private val _meetingNoteDao: Lazy<MeetingNoteDao> = lazy {
    MeetingNoteDao(this)
  }

  private val _glossaryDao: Lazy<GlossaryDao> = lazy {
    GlossaryDao(this)
  }

  /**
   * The open helper is built from the config's context (config.a) and config.b, plus a callback
   * wrapping this database.
   */
  override fun d(config: g_2): a_2 {
    val _openCallback: i_2 = i_2(config, InputContentHolder(12, this))
    val context: Context = config.a
    return h_2(context, config.b, _openCallback)
  }

  /**
   * There are no shadow tables or views, so only the four table names are tracked.
   */
  override fun c(): p_2 {
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    val _viewTables: HashMap<String, MutableSet<String>> = HashMap<String, MutableSet<String>>(0)
    return p_2(this, _shadowTablesMap, _viewTables, "subtitle_lines", "sessions",
        "glossary_terms", "meeting_notes")
  }

  /**
   * Every DAO maps to an empty list, meaning none of them needs type converters.
   */
  override fun h(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(SubtitleLineDao::class.java, emptyList())
    _typeConvertersMap.put(SessionDao::class.java, emptyList())
    _typeConvertersMap.put(MeetingNoteDao::class.java, emptyList())
    _typeConvertersMap.put(GlossaryDao::class.java, emptyList())
    return _typeConvertersMap
  }

  /**
   * Both this and e return empty collections, so no auto-migration is ever applied.
   */
  override fun g(): Set<Class<*>> {
    val _autoMigrationSpecsSet: MutableSet<Class<*>> = HashSet<Class<*>>()
    return _autoMigrationSpecsSet
  }

  override fun e(autoMigrationSpecs: Map<*, *>): List<*> {
    val _autoMigrations: MutableList<Any> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Only rows are deleted, one DELETE per table, and the table definitions stay.
   */
  override fun clearAllTables() {
    val db = openHelper.writableDatabase
    for (table in listOf("subtitle_lines", "sessions", "glossary_terms", "meeting_notes")) {
      db.execSQL("DELETE FROM `$table`")
    }
  }

  /** The open helper's delegate hands over the open file, as Room's generated one does. */
  fun onOpened(db: SupportSQLiteDatabase) {
    // The database is stored before the invalidation tracker is initialized on the same handle.
    mDatabase = db
    internalInitInvalidationTracker(db)
  }

  /**
   * Each accessor returns the single lazily created instance.
   */
  override fun subtitleLineDao(): SubtitleLineDao = _subtitleLineDao.value

  override fun sessionDao(): SessionDao = _sessionDao.value

  override fun meetingNoteDao(): MeetingNoteDao = _meetingNoteDao.value

  override fun glossaryDao(): GlossaryDao = _glossaryDao.value
}
