package app.meeting

/** A REST call answered with a non-2xx status; [code] is that status. */
class ApiException(val code: Int?, message: String) : Exception(message)
