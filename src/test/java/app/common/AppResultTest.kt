/*
 * Checks how AppResult's combinators treat the success and failure cases.
 */
package app.common

import app.core.AuthError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class AppResultTest {
    private val denied = AuthError("AUTH_EXPIRED", null)

    @Test
    fun mapTransformsSuccessAndPassesFailureThroughUntouched() {
        assertEquals(AppResult.Success(4), AppResult.Success("abcd").map { it.length })
        val failure: AppResult<String> = AppResult.Failure(denied)
        // The lambda throws, so a failing test would show that map called it on a failure. The
        // same instance has to come back, still carrying the original error.
        val mapped = failure.map<Int> { throw AssertionError("not called on failure") }
        assertSame(failure, mapped)
        assertSame(denied, mapped.errorOrNull())
        assertNull(mapped.getOrNull())
    }

    @Test
    fun onFailureRunsOnlyForFailures() {
        val seen = mutableListOf<String>()
        // The handler is given the error, and only the failure's code reaches the list.
        AppResult.Success(1).onFailure { seen += it.code }
        AppResult.Failure(denied).onFailure { seen += it.code }
        assertEquals(listOf("AUTH_EXPIRED"), seen)
    }
}
