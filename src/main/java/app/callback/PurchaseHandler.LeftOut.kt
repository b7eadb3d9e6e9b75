// Left out of the build: the parts of PurchaseHandler.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 17-22
    /**
     * eventTime is dropped; only type is kept.
     */
    constructor(eventTime: b.a_2, type: Int) : this(type)

    override fun a(msg: String) {
// ---- first commit lines 35-59
    override fun invoke(listener: Any?) {
        // Type 0 calls o0, and every other type calls H.
        when (type) {
            0 -> (listener as b).o0()
            else -> (listener as b).H()
        }
    }

    override fun onCompleted(taskResult: String?) {
        YXArtemis.a(taskResult)
    }

    override fun reply(reply: Any?) {
        // The reply carries nothing to handle
    }

    override fun transform(value: Any?): Any? {
        // Types 2 and 3 convert the packet. Any other type returns toString(), so a null value
        // becomes the string "null".
        return when (type) {
            2, 3 -> com.netease.nimlib.session.w_2.a(value as com.netease.nimlib.push.packet.b.c_2)
            else -> value.toString()
        }
    }

