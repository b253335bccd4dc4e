/*
 * Forwards a call by updating its scene with the target and reasons through the scene API.
 */
package app.meeting

internal suspend fun SceneRepository.forwardCall(
    callId: String,
    target: String,
    reason: List<String>,
): Result<ServerScene> = sceneApi.value.updateScene(callId, target, reason)
