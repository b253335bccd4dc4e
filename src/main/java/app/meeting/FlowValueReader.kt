/*
 * Returns the current value of the container's billing store when invoked.
 */
package app.meeting

private class FlowValueReader(private val container: AppContainer) {
    suspend operator fun invoke(): Any? {
        return container.billingStore.value()
    }
}
