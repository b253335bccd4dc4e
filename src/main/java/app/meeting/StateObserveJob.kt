/*
 * Collects lesson state with a RecordingCollector that shares one empty Job holder and this scope
 * across emissions.
 */
package app.meeting

import app.recording2.RecordingCollector
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

suspend fun CoroutineScope.StateObserveJob(container: AppContainer) {
    val current = Ref.ObjectRef<Job>()
    container.lessonRepo.state.collect(RecordingCollector(current, this, container))
}
