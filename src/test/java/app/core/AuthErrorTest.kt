/*
 * Checks how AuthError picks the message it displays.
 */
package app.core

import org.junit.Assert.assertEquals
import org.junit.Test

class AuthErrorTest {
    @Test
    fun displayMessagePrefersTheGivenTextAndElseLooksUpTheCode() {
        assertEquals("本机没有网络", AuthError("LOCAL_NETWORK_UNREACHABLE", "本机没有网络").displayMessage())
        // A null or blank message falls back to the code's text.
        assertEquals("登录已过期，正在刷新后重连", AuthError("AUTH_EXPIRED", null).displayMessage())
        assertEquals("本次额度已用完", AuthError("QUOTA_EXCEEDED", " ").displayMessage())
        // A code with no entry in the table gets a generic unknown-error text that contains the
        // code in parentheses.
        assertEquals("发生未知错误（LOCAL_UNKNOWN）", AuthError("LOCAL_UNKNOWN", null).displayMessage())
    }
}
