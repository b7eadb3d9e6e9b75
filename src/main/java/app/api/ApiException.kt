package app.api

/**
 * code stays 0 unless an HTTP status was received; errorMessage starts as the message given and
 * is what [message] reads, so a server "msg" set later shows wherever the message is read.
 */
class ApiException(message: String) : Exception(message) {
    var code = 0
    var errorMessage = message
    override val message: String get() = errorMessage
}
