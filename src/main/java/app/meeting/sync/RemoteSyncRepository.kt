package app.meeting.sync

/** The store the live session and the meeting sync write sessions and lines to. */
typealias RemoteSyncRepository = app.meeting.HistoryStore
