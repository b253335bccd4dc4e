package stubs.backend

import com.android.apksig.ApkSigner
import java.io.File
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.cert.X509Certificate
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer

/**
 * App updates: the latest release and its package. The package is made here once, with aapt from
 * the app's manifest at the next versionCode, and signed (scheme v2) with a key made by keytool.
 * Settings in [StubBackend.state]: "update.force" and "update.minVersionCode" (the release's force
 * rules), "update.sha256" (a declared hash to serve in place of the real one), "update.cutOnce"
 * (the next full download breaks off halfway); each package request's Range header (or "-") is
 * added to "update.ranges"; the package's file is "update.file" once made.
 */
internal fun StubBackend.update() {
    state["update.force"] = false
    state["update.minVersionCode"] = 0
    state["update.ranges"] = java.util.Collections.synchronizedList(mutableListOf<String>())
    val apk by lazy { makeApk().also { state["update.file"] = it.third } }
    route("GET", "/translate/v1/app/latest") {
        val (versionCode, bytes) = apk
        StubBackend.json(200, buildJsonObject {
            putJsonObject("latest") {
                put("versionCode", versionCode)
                put("versionName", "0.5.$versionCode")
                put("changelog", "修复若干问题")
                put("publishedAt", System.currentTimeMillis())
                putJsonObject("apk") {
                    put("url", "/v1/app/apk/$versionCode.apk")
                    put("sizeBytes", bytes.size)
                    put("sha256", state["update.sha256"] as String? ?: sha256(bytes))
                }
            }
            put("minSupportedVersionCode", state["update.minVersionCode"] as Int)
            put("forceUpdate", state["update.force"] as Boolean)
        })
    }
    route("GET", "/translate/v1/app/apk/([0-9]+)\\.apk") { call ->
        val bytes = apk.second
        val range = call.header("Range")
        @Suppress("UNCHECKED_CAST")
        (state["update.ranges"] as MutableList<String>) += range ?: "-"
        val from = range?.removePrefix("bytes=")?.substringBefore('-')?.toIntOrNull() ?: 0
        val response = MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive")
        if (from > 0) {
            response.setResponseCode(206).setHeader("Content-Range", "bytes $from-${bytes.size - 1}/${bytes.size}")
        } else {
            response.setResponseCode(200)
            if (state.remove("update.cutOnce") != null) response.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY)
        }
        response.setBody(Buffer().write(bytes, from, bytes.size - from))
    }
}

/** The package at the manifest's versionCode + 1: that code, its bytes and its file. */
private fun makeApk(): Triple<Int, ByteArray, String> {
    val dir = File.createTempFile("stub-update", "").apply { delete(); mkdirs() }
    val manifest = File("src/main/AndroidManifest.xml").readText()
    val code = Regex("android:versionCode=\"(\\d+)\"").find(manifest)!!.groupValues[1].toInt() + 1
    // This aapt knows no "microphone" foreground service type (AppBuild drops it the same way).
    File(dir, "AndroidManifest.xml").writeText(
        manifest.replace(Regex("android:versionCode=\"\\d+\""), "android:versionCode=\"$code\"").replace("microphone|", ""),
    )
    File(dir, "res/values").mkdirs()
    File(dir, "res/values/strings.xml").writeText("<resources><string name=\"app_name\">Translate</string></resources>")
    // Padding makes the package big enough to break off halfway.
    File(dir, "assets").mkdirs()
    File(dir, "assets/padding.bin").writeBytes(ByteArray(600_000) { (it * 31 % 251).toByte() })
    run(dir, "aapt", "package", "-f", "-0", "bin", "-M", "AndroidManifest.xml", "-S", "res", "-S", File("src/main/res").absolutePath,
        "--auto-add-overlay", "-A", "assets",
        "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", "unsigned.apk")
    run(dir, System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", "key.jks", "-storepass", "stubpass",
        "-keypass", "stubpass", "-alias", "app", "-dname", "CN=stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650")
    val ks = KeyStore.getInstance("JKS").apply { File(dir, "key.jks").inputStream().use { load(it, "stubpass".toCharArray()) } }
    val signer = ApkSigner.SignerConfig.Builder("app", ks.getKey("app", "stubpass".toCharArray()) as PrivateKey,
        listOf(ks.getCertificate("app") as X509Certificate)).build()
    val signed = File(dir, "app.apk")
    ApkSigner.Builder(listOf(signer)).setInputApk(File(dir, "unsigned.apk")).setOutputApk(signed).setMinSdkVersion(26)
        .setV1SigningEnabled(false).setV3SigningEnabled(false).build().sign()
    return Triple(code, signed.readBytes(), signed.path)
}

private fun run(dir: File, vararg cmd: String) {
    val p = ProcessBuilder(*cmd).directory(dir).redirectErrorStream(true).start()
    val out = p.inputStream.bufferedReader().readText()
    check(p.waitFor() == 0) { cmd[0] + " failed: " + out }
}

private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
