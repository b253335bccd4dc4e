/*
 * Exception carrying a message, a cause, or both, through three constructors.
 */
package app.update

class UpdateException2 : Exception {
    constructor(s: String) : super(s)
    constructor(e: Throwable) : super(e)
    constructor(s: String, e: Throwable?) : super(s, e)
}
