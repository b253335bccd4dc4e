/*
 * A function object that takes no arguments and always returns null.
 */
package viewmodel

object EmptyViewModelInitializer : () -> Nothing? {
    override fun invoke(): Nothing? = null
}
