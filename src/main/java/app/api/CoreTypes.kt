package app.api

typealias SystemClock2 = app.core.SystemClock
