package dao

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteProgram
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

// The statements the DAOs run, in the form Room's generated DAOs take: bound arguments, IO off the
// main thread, and flows that re-query when one of their tables changes.

/** Binds [args] to the statement's placeholders in order; a Boolean is stored as 0 or 1. */
internal fun SupportSQLiteProgram.bindAll(vararg args: Any?) {
    args.forEachIndexed { i, a ->
        when (a) {
            null -> bindNull(i + 1)
            is String -> bindString(i + 1, a)
            is Boolean -> bindLong(i + 1, if (a) 1L else 0L)
            is Number -> bindLong(i + 1, a.toLong())
            else -> bindString(i + 1, a.toString())
        }
    }
}

/** Runs [block] in a transaction, off the main thread. */
internal suspend fun <T> RoomDatabase.transact(block: () -> T): T =
    CoroutinesRoom.execute(this, true, Callable {
        beginTransaction()
        try {
            val result = block()
            setTransactionSuccessful()
            result
        } finally {
            endTransaction()
        }
    })

/** Runs one UPDATE or DELETE; the number of rows it changed. */
internal suspend fun RoomDatabase.write(sql: String, vararg args: Any?): Int = transact {
    compileStatement(sql).use { statement ->
        statement.bindAll(*args)
        statement.executeUpdateDelete()
    }
}

/** The rows of a SELECT, read by [row], again each time one of [tables] changes. */
internal fun <T> RoomDatabase.observe(tables: Array<String>, sql: String, vararg args: Any?, row: (Cursor) -> T): Flow<List<T>> {
    val query = RoomSQLiteQuery.acquire(sql, args.size)
    query.bindAll(*args)
    return CoroutinesRoom.createFlow(this, false, tables, Callable<List<T>> {
        query(query, null).use { c -> buildList { while (c.moveToNext()) add(row(c)) } }
    })
}

internal fun Cursor.string(column: String): String = getString(getColumnIndexOrThrow(column))

internal fun Cursor.stringOrNull(column: String): String? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getString(it) }

internal fun Cursor.long(column: String): Long = getLong(getColumnIndexOrThrow(column))

internal fun Cursor.longOrNull(column: String): Long? = getColumnIndexOrThrow(column).let { if (isNull(it)) null else getLong(it) }

internal fun Cursor.int(column: String): Int = getInt(getColumnIndexOrThrow(column))

internal fun Cursor.flag(column: String): Boolean = getInt(getColumnIndexOrThrow(column)) != 0
