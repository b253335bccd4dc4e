/*
 * Email validation at the app.common level, delegated unchanged to ByteFormatter.validateEmail.
 */
package app.common

import app.util.ByteFormatter

fun validateEmail(email: String): String? = ByteFormatter.validateEmail(email)
