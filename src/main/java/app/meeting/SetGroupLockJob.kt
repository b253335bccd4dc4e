package app.meeting

import org.json.JSONObject

/**
 * 给群上锁或解锁。
 */
suspend fun GroupApi.setGroupLock(sessionId: String, locked: Boolean) =
    postJson("/v1/groups/$sessionId/lock", JSONObject().put("locked", locked))
