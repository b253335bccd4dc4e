/*
 * Fetches the scene status for a group through the current scene API.
 */
package app.meeting

private suspend fun PaymentStatusResolver(service: SceneRepository, group: String): Result<InvitationStatus> =
    service.sceneApiState.value.fetchScene(group)
