/*
 * Suspends while the container deletes the scene stored under the given key.
 */
package app.meeting

suspend fun deleteEntry(container: AppContainer, key: String) {
    container.deleteScene(key)
}
