/*
 * Reads the scene API's current value when invoked and returns its fetchScenes result.
 */
package app.meeting

import app.meeting.ServerScene

class RefreshScenesAction(private val viewModel: AppContainer) : suspend () -> Result<List<ServerScene>> {
    override suspend fun invoke(): Result<List<ServerScene>> = viewModel.sceneApi.value.fetchScenes()
}
