/*
 * Three outcomes of a registration: a new account with tokens, an anti-enumeration
 * acknowledgement, or a rejection carrying an AuthError.
 */
package app.auth

/** 注册的结果。 */
sealed class RegisterResult {
    /** 201：新账号已建立，凭据已落地。 */
    data class Registered(val tokens: AuthSuccess) : RegisterResult()

    /** 200：按防枚举方式受理，不说明邮箱是否已存在。 */
    data class AlreadyRegistered(val email: String) : RegisterResult()

    data class Rejected(val error: AuthError) : RegisterResult()
}
