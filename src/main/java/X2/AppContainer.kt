package X2

typealias AppContainer = app.meeting.SceneRepository
