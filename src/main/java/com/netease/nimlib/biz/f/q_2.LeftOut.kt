// Left out of the build: the parts of q_2.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 21-30
    override fun transform(input: Any?): Any? {
        return when (kind) {
            0 -> (input as MsgTypeEnum).value
            // A null input gives the text "null" rather than null.
            1 -> (input as String?).toString()
            2 -> IMMessageImpl.toStringSimple(input as IMMessageImpl?)
            else -> com.netease.nimlib.session.a.c_2.n(input as IMMessageImpl?)
        }
    }

