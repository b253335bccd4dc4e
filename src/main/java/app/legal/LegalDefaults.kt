package app.legal

/** The documents shown while no manifest is known. */
internal object LegalDefaults {
    val documents = listOf(
        Document("user_agreement", "用户服务协议", "https://www.docs-host.example/translate/legal/user_agreement.html"),
        Document("privacy_policy", "隐私政策", "https://www.docs-host.example/translate/legal/privacy_policy.html"),
    )
}
