/*
 * Dissolves a group by posting an empty JSON object to its dissolve path.
 */
package app.meeting

import org.json.JSONObject

suspend fun GroupApi.dissolveGroup(groupId: String) =
    postJson("/v1/groups/$groupId/dissolve", JSONObject())
