/*
 * A sealed success-or-failure result: Success overrides value and Failure overrides error, so each
 * base getter returns null for the other case. That lets getOrNull and errorOrNull read either
 * side without a when. map rebuilds only a Success, and onFailure runs its action on a Failure and
 * returns the same instance for chaining.
 */
package app.common

import app.core.AuthError

/** 一次操作的结果：成功带 [value]，失败带 [error]。 */
sealed class AppResult<out T> {
    data class Success<out T>(override val value: T) : AppResult<T>()

    data class Failure(override val error: AuthError) : AppResult<Nothing>()

    /** 成功时的值，失败时 null。 */
    open val value: T? get() = null

    /** 失败时的错误，成功时 null。 */
    open val error: AuthError? get() = null

    val isSuccess: Boolean get() = this is Success

    fun getOrNull(): T? = value

    fun errorOrNull(): AuthError? = error

    /** 成功值经 [transform] 变换；失败原样传下去。 */
    inline fun <R> map(transform: (T) -> R): AppResult<R> = when (this) {
        is Success -> Success(transform(value))
        is Failure -> this
    }

    inline fun onFailure(action: (AuthError) -> Unit): AppResult<T> {
        if (this is Failure) action(error)
        return this
    }

    companion object {
        // Outcome callers build results under these names.
        fun <T> Ok(value: T): AppResult<T> = Success(value)
        /**
         * Err returns AppResult<Nothing>, which the out variance lets stand for any AppResult<T>.
         */
        fun Err(error: AuthError): AppResult<Nothing> = Failure(error)
    }
}
