package app.rtm

/** The RTM login side of RtmManager: its construction is serialized on LOCK. */
class LoginManager {
    /** Retries of the current login; a success resets it. */
    @JvmField
    var retryCount = 0

    /** Set when a login took too long and the client was logged out. */
    @JvmField
    var timedOut = false

    /** Logs in again with a fresh token from the server. */
    fun reconnect() {
        RtmManager.getInstance().loginFromServer()
    }

    companion object {
        @JvmField
        val LOCK = Any()
    }
}
