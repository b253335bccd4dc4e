package app.meeting

import org.json.JSONObject

/**
 * 给群上锁或解锁。
 */
private suspend fun setGroupLockJob(api: GroupApi, sessionId: String, locked: Boolean) =
    api.sendJson("/v1/groups/$sessionId/lock", JSONObject().put("locked", locked))
