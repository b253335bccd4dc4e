/*
 * Declares the account calls as suspend functions, each wrapping its outcome in an AuthResult;
 * login and refreshLogin are the two that answer with an AuthTicket.
 */
package app.api

import core.AuthResult

/** 账号接口：登录、续期、验证码、重置密码、账号资料、注销、退出。 */
interface AuthRepository {
    suspend fun login(email: String, password: String): AuthResult<AuthTicket>

    suspend fun refreshLogin(refreshToken: String): AuthResult<AuthTicket>

    suspend fun sendVerificationCode(email: String, purpose: String): AuthResult<Unit>

    suspend fun resetPassword(email: String, code: String, newPassword: String): AuthResult<Unit>

    suspend fun getAccount(): AuthResult<AccountInfo>

    /**
     * Accepts a null value and answers with AccountInfo, as getAccount does.
     */
    suspend fun saveDefaultContext(value: String?): AuthResult<AccountInfo>

    suspend fun deleteAccount(password: String): AuthResult<Unit>

    suspend fun logout(): AuthResult<Unit>
}
