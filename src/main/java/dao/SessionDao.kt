/*
 * Reads and writes chat-session rows. observeSessions maps each row to a ChatSession, newest start
 * first. Inserts go through the OR IGNORE adapter, and each update method changes only its listed
 * columns on the row with the given id. Writes run in a transaction off the main thread, and
 * updates and deletes return the number of rows changed, which is 0 for an unknown id.
 */
package dao

import androidx.room.RoomDatabase
import app.meeting.data.ChatSession
import kotlinx.coroutines.flow.Flow

/** The `sessions` table. */
class SessionDao(private val database: RoomDatabase) {
    /**
     * Kind 0 is the sessions INSERT OR IGNORE, so inserting never overwrites a stored session.
     */
    private val insertIgnore = EntityInsertAdapter(database, 0)

    /**
     * Nullable columns use the OrNull readers. Integer flags read true for any nonzero value, and
     * the flow emits again after every change to sessions.
     */
    fun observeSessions(): Flow<List<ChatSession>> =
        database.observe(arrayOf("sessions"), "SELECT * FROM sessions ORDER BY startedAtMs DESC") { c ->
            ChatSession(
                id = c.string("id"),
                startedAtMs = c.long("startedAtMs"),
                endedAtMs = c.longOrNull("endedAtMs"),
                sceneFlag = c.string("sceneFlag"),
                srcLangFlag = c.string("srcLangFlag"),
                tgtLangFlag = c.string("tgtLangFlag"),
                asrModel = c.stringOrNull("asrModel"),
                mtModel = c.stringOrNull("mtModel"),
                stopReason = c.stringOrNull("stopReason"),
                draftEnabled = c.flag("draftEnabled"),
                maskEnabled = c.flag("maskEnabled"),
                lineCount = c.int("lineCount"),
                totalLatencyMs = c.int("totalLatencyMs"),
                p50LatencyMs = c.int("p50LatencyMs"),
                p95LatencyMs = c.int("p95LatencyMs"),
                chainTotalMs = c.stringOrNull("chainTotalMs"),
                groupId = c.string("groupId"),
                title = c.string("title"),
                myRole = c.string("myRole"),
                isRemote = c.flag("isRemote"),
            )
        }

    /** -1 when a row with this id already exists. */
    suspend fun insertSession(session: ChatSession): Long = database.transact { insertIgnore.insertAndReturnId(session) }

    /**
     * Remote sessions are stored like local ones; the isRemote field of the passed session marks
     * them.
     */
    suspend fun insertRemoteSession(session: ChatSession): Long = insertSession(session)

    /**
     * Leaves startedAtMs, the scene and language flags, draftEnabled, maskEnabled and isRemote as
     * they were. The arguments follow the placeholders, with sessionId last for the WHERE clause.
     */
    suspend fun updateSessionSummary(
        endedAtMs: Long?,
        asrModel: String?,
        mtModel: String?,
        stopReason: String?,
        lineCount: Int,
        totalLatencyMs: Int,
        p50LatencyMs: Int,
        p95LatencyMs: Int,
        chainTotalMs: String?,
        groupId: String,
        title: String,
        myRole: String,
        sessionId: String,
    ): Int = database.write(
        "UPDATE sessions SET endedAtMs = ?, asrModel = ?, mtModel = ?, stopReason = ?, lineCount = ?, " +
            "totalLatencyMs = ?, p50LatencyMs = ?, p95LatencyMs = ?, chainTotalMs = ?, groupId = ?, title = ?, " +
            "myRole = ? WHERE id = ?",
        endedAtMs, asrModel, mtModel, stopReason, lineCount, totalLatencyMs, p50LatencyMs, p95LatencyMs,
        chainTotalMs, groupId, title, myRole, sessionId,
    )

    /**
     * Changes only the three meeting columns, leaving the summary and counts unchanged.
     */
    suspend fun updateRemoteMeetingInfo(groupId: String, title: String, myRole: String, sessionId: String): Int =
        database.write("UPDATE sessions SET groupId = ?, title = ?, myRole = ? WHERE id = ?", groupId, title, myRole, sessionId)

    suspend fun updateLineCount(sessionId: String, lineCount: Int): Int =
        database.write("UPDATE sessions SET lineCount = ? WHERE id = ?", lineCount, sessionId)

    /**
     * Deletes only the sessions row. subtitle_lines has no foreign key, so the session's lines are
     * not removed by this call.
     */
    suspend fun deleteSession(sessionId: String): Int = database.write("DELETE FROM sessions WHERE id = ?", sessionId)
}
