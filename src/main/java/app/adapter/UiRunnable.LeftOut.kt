// Left out of the build: the parts of UiRunnable.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 67-71
            7 -> {
                // This branch never returns normally: it ends in a NullPointerException.
                CommonUtils.checkNull(obj)
                throw NullPointerException()
            }
// ---- first commit lines 86-88
            else -> {
                InstanceManager.a(obj as InstanceManager)
            }
