/*
 * Copies the message table's codes into a set for membership checks.
 */
package protocol

import app.meeting2.ErrorMessages

/** 服务端可能给出的错误码，与 [ErrorMessages.errorCodes] 是同一张表。 */
object ErrorCodes {
    val known: Set<String> = ErrorMessages.errorCodes.toSet()
}
