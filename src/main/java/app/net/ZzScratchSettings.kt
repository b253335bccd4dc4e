package app.net

// SCRATCH: start (issue 5) writes this; delete before committing.
typealias HttpClient = okhttp3.OkHttpClient
