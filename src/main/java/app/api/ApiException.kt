package app.api

/**
 * code stays 0 unless an HTTP status was received; errorMessage starts empty.
 */
class ApiException(message: String) : Exception(message) {
    var code = 0
    var errorMessage = ""
}
