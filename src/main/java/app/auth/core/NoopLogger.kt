/*
 * A Logger whose info and warning calls discard everything.
 */
package app.auth.core

/** 什么都不写的日志。 */
object NoopLogger : Logger {
    override fun i(tag: String, msg: String) {}

    override fun w(tag: String, msg: String, t: Throwable?) {}
}
