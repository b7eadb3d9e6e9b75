package app.rtm

/** The RTM login side of RtmManager: its construction is serialized on LOCK. */
class LoginManager {
    companion object {
        @JvmField
        val LOCK = Any()
    }
}
