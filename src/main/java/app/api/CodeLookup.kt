package app.api

/**
 * First matching entry wins; an unknown code yields BUG, never null.
 */
object CodeLookup {
    /** 按 code 查找对应项；找不到时回落到 BUG。 */
    fun findByCode(code: String): AuthenticatedState {
        var found: AuthenticatedState? = null
        for (item in AuthenticatedState.entries) {
            if (item.code == code) {
                found = item
                break
            }
        }
        return found ?: AuthenticatedState.BUG
    }

}
