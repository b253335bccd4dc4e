/*
 * Checks the lookup from wire strings to WireState, including strings that match no state.
 */
package app.meeting2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WireStateTest {
    @Test
    fun wireValueFindsItsStateAndAnUnknownOneFindsNone() {
        assertEquals(WireState.LAGGING, WireState.byWire["lagging"])
        // Equal sizes mean each state has its own wire string and no two states share one.
        assertEquals(WireState.entries.size, WireState.byWire.size)
        // LiveController turns a missing entry into DEGRADED.
        assertNull(WireState.byWire["resyncing"])
        // The lookup is case-sensitive, so the enum's own name does not match.
        assertNull(WireState.byWire["LAGGING"])
    }
}
