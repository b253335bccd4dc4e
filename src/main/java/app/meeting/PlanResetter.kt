/*
 * Switches a selected annual plan back to monthly unless annual is kept; other selections,
 * including null, stay unchanged.
 */
package app.meeting

import androidx.compose.runtime.MutableState

/** 套餐重置器：不保留年付时，把选中的 annual 改回 monthly。 */
private class PlanResetter(
    private val keepAnnual: Boolean,
    private val selectedPlan: MutableState<String?>,
) {
    suspend fun reset() {
        if (!keepAnnual && selectedPlan.value == "annual") {
            selectedPlan.value = "monthly"
        }
    }
}
