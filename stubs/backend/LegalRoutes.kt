/*
 * Serves the legal manifest, whose revision and each document's version come from
 * "legal.revision", and the HTML page for each listed id; an unknown id gets a 404.
 */
package stubs.backend

import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** The legal documents host: its manifest and the documents it lists. */
internal fun StubBackend.legal() {
    state["legal.revision"] = "2026-12-01"
    route("GET", "/translate/assets/legal/manifest.json") {
        val revision = state["legal.revision"] as String
        StubBackend.json(200, buildJsonObject {
            put("schema", 1)
            put("product", "translate")
            put("revision", revision)
            putJsonArray("documents") {
                for ((id, title) in DOCUMENTS) addJsonObject {
                    put("id", id)
                    put("title", title)
                    put("url", "/translate/legal/$id.html")
                    put("version", revision)
                }
            }
            putJsonObject("consent") {
                put("required", true)
                put("revision", revision)
                put("reason", "")
            }
        })
    }
    route("GET", "/translate/legal/([a-z_]+)\\.html") { call ->
        val title = DOCUMENTS[call.params[0]] ?: return@route StubBackend.json(404, StubBackend.error("NOT_FOUND", call.params[0]))
        StubBackend.text(200, "text/html; charset=utf-8", "<html><body><h1>$title</h1></body></html>")
    }
}

private val DOCUMENTS = linkedMapOf("user_agreement" to "用户协议", "privacy_policy" to "隐私政策")
