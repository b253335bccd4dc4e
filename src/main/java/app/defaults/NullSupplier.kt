/*
 * A shared zero-argument function that always returns null, held as a single instance.
 */
package app.defaults

internal class NullSupplier : Function0<Any?> {
    override fun invoke(): Any? = null

    companion object {
        val instance: NullSupplier = NullSupplier()
    }
}
