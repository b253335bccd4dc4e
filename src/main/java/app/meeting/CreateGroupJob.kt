/*
 * Creates a group by posting the title, billing mode and participant limit as a JSON body to the
 * groups endpoint through fetchGroup.
 */
package app.meeting

import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

suspend fun GroupApi.createGroup(title: String, billingMode: String, maxParticipants: Int): GroupResult =
    fetchGroup(
        "/v1/groups",
        JSONObject()
            .put("title", title)
            .put("billingMode", billingMode)
            .put("maxParticipants", maxParticipants)
            .toString()
            .toRequestBody(GroupApi.JSON_MEDIA_TYPE),
    )
