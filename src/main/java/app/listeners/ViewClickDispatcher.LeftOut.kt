// Left out of the build: the parts of ViewClickDispatcher.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 75-87
            1 -> (target as PlayerControlView.i_2).let { adapter ->
                adapter.`this$0$`.w0?.run {
                    if (isCommandAvailable(29)) {
                        trackSelectionParameters
                            .a()
                            .b(3)
                            .d()
                            .a()
                            .let { d(it) }
                        adapter.`this$0$`.k.dismiss()
                    }
                }
            }
