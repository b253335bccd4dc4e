/*
 * Posts a JSON body with the user id and the grant flag to the group's speaker endpoint, and
 * returns whatever postJson returns.
 */
package app.meeting

import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope

class GrantSpeakerRole(private val repository: GroupApi, private val groupId: String, private val userId: String, private val grant: Boolean) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(p1: CoroutineScope): Any? {
        return repository.postJson("/v1/groups/$groupId/speaker", JSONObject().put("userId", userId).put("grant", grant))
    }
}
