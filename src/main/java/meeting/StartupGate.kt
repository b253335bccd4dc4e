package meeting

typealias AppContainer = app.meeting.SceneRepository
typealias OrientationLock = app.meeting.OrientationPolicy

/** What MainActivity.onStart finds before it lets the session refresh run. */
sealed interface StartupGate
data object FirstRunPending : StartupGate
data object ConsentUpdatePending : StartupGate
data object StartupReady : StartupGate
