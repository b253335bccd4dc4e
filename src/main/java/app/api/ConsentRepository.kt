/*
 * One suspend write that answers with the saved ConsentState, wrapped in AuthResult.
 */
package app.api

import core.AuthResult

/** 同意状态的写入。 */
interface ConsentRepository {
    suspend fun saveConsent(purpose: String, version: String, granted: Boolean): AuthResult<ConsentState>
}
