/*
 * Dispatches on kind. Kinds 1, 2, 3 and 6 parse a JSON body into a feedback page, a submit reply,
 * an image reply or an installation id, and throw IllegalStateException when required fields are
 * missing. Kinds 0, 4, 5, 7 and 8 only cast the input to String. Kind 9 renders a key/value pair
 * as a JSON member, and any other kind applies JsonUtils' settings to a JsonBuilder. The caller
 * must pass the argument type its kind expects, or the cast throws ClassCastException.
 */
package app.api

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** 按 [kind] 选择的回调：解析各接口响应体、拼接 JSON 字段或配置 [JsonBuilder]。 */
class ResponseParser(val kind: Int) : Function1<Any?, Any?> {
   override fun invoke(json: Any?): Any? {
   return when (kind) {
   0 -> {
   json as String
   Unit
   }
   1 -> {
   val json = json as String
   val root = JsonUtils.parseBody(json)
   // A body that fails to parse or lacks an items array throws; an empty array gives a page with
   // no items.
   val items = root?.get("items") as? JsonArray
   ?: throw IllegalStateException("反馈列表：响应缺 items")
   val list = mutableListOf<MineItem>()
   for (item in items) {
   // Entries that are not objects or that lack a string id are skipped, so one bad entry does not
   // fail the whole page.
   val obj = item as? JsonObject ?: continue
   val id = JsonUtils.getString("id", obj) ?: continue
   val resolvedElement = obj["resolved"]
   // Only true or "true" counts; a missing, null or other value such as "TRUE" falls back to
   // false.
   val resolvedBool = (resolvedElement as? JsonPrimitive)?.content?.toBooleanStrictOrNull() ?: false
   list += MineItem(
   id = id,
   category = JsonUtils.getString("category", obj) ?: "",
   body = JsonUtils.getString("body", obj) ?: "",
   platform = JsonUtils.getString("platform", obj),
   appVersion = JsonUtils.getString("appVersion", obj),
   imageCount = (JsonUtils.getLong("imageCount", obj) ?: 0L).toInt(),
   resolved = resolvedBool,
   reply = JsonUtils.getString("reply", obj),
   createdAt = JsonUtils.getString("createdAt", obj)
   )
   }
   MinePage(JsonUtils.getString("nextCursor", root), list)
   }

   2 -> {
   val json = json as String
   val root = JsonUtils.parseBody(json)
   val id = JsonUtils.getString("id", root)
   val imageCount = JsonUtils.getLong("imageCount", root)
   if (id != null && imageCount != null) SubmitReply(
   id = id,
   imageCount = imageCount.toInt(),
   createdAt = JsonUtils.getString("createdAt", root)
   ) else throw IllegalStateException("提交反馈：响应缺 id/imageCount")
   }

   3 -> {
   val json = json as String
   val root = JsonUtils.parseBody(json)
   val sha = JsonUtils.getString("sha256", root)
   val bytes = JsonUtils.getLong("bytes", root)
   // The null branch lets a missing sha256 or bytes fall through the elvis into the exception
   // below.
   if (sha != null && bytes != null) ImageReply(sha, bytes) else null
   ?: throw IllegalStateException("上传反馈截图：响应缺 sha256/bytes")
   }

   4 -> {
   json as String
   Unit
   }
   5 -> {
   json as String
   Unit
   }
   6 -> {
   val json = json as String
   val root = JsonUtils.parseBody(json)
   // installationId is preferred over id. The value is trimmed, so a blank or whitespace-only id
   // throws just like a missing one.
   val id = root?.let {
   JsonUtils.getString("installationId", it) ?: JsonUtils.getString("id", it)
   }
   val cleaned = id?.trim()
   cleaned?.takeIf { cleaned.isNotEmpty() }
   ?: throw IllegalStateException("安装标识响应里没有 installationId/id")
   }

   7 -> {
   json as String
   Unit
   }
   8 -> {
   json as String
   Unit
   }
   9 -> {
   // Only backslash and double quote are escaped, and only in the value: ("name", a"b) gives
   // "name":"a\"b". The key is inserted unchanged.
   val (key, value) = json as Pair<*, *>
   "\"${key as String}\":\"${(value as String).replace("\\", "\\\\").replace("\"", "\\\"")}\""
   }
   else -> {
   (json as JsonBuilder).apply {
   ignoreUnknownKeys = true
   isLenient = false
   explicitNulls = false
   allowSpecialFloatingPointValues = false
   encodeDefaults = true
   }
   Unit
   }
   }
   }
}
