/*
 * Turns a response body into an AppResult: i of 1 or 2 parses an account, while 0 and every other
 * value parse tokens.
 */
package app.api

/** 按 [i] 选择对应的回包解析方式。 */
class BodyMapper(private val client: AuthApiClient, private val i: Int) :
    (String) -> AppResult {
    override fun invoke(body: String): AppResult = when (i) {
        0 -> client.parseTokens(body, "登录") // login
        1 -> client.parseAccount(body)
        2 -> client.parseAccount(body)
        else -> client.parseTokens(body, "刷新") // else → refresh
    }
}
