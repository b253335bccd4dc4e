package app.settings

/** The routes' tab list is read through this name. */
typealias Constants = app.meeting.AppRoutes
