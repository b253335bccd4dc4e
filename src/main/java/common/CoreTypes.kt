/*
 * Aliases the shared auth error and result types into common; AuthResult here fixes the value type
 * to Any?.
 */
package common

import app.common.AppResult

typealias AuthError = app.core.AuthError
typealias AuthResult = AppResult<Any?>
typealias Failure = AppResult.Failure
