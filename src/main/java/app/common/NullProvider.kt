/*
 * A shared function object that takes no arguments and always returns null.
 */
package app.common

internal object NullProvider : () -> Any? {
    override fun invoke(): Any? = null
}
