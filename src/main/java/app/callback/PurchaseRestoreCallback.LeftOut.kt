// Left out of the build: the parts of PurchaseRestoreCallback.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 13-17
) : h1.m_2.a_2<Any?>, FindMultiCallback<Any?> {
    override fun invoke(listener: Any?) {
        (listener as b).G()
    }

