/*
 * Holds a fixed, ordered list of two Document entries, each pairing a key, a display title and a
 * page address.
 */
package app.legal

/** 注册时要同意的法律文档（清单未加载时首次使用对话框列出的也是这几份）。 */
internal object LegalDocuments {
    val all = listOf(
        Document("user_agreement", "用户服务协议", "https://www.docs-host.example/translate/legal/user_agreement.html"),
        Document("privacy_policy", "隐私政策", "https://www.docs-host.example/translate/legal/privacy_policy.html"),
    )
}
