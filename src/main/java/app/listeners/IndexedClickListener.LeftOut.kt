// Left out of the build: the parts of IndexedClickListener.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 37-47
            0 -> {
                val adapter = owner as PlayerControlView.d_2
                val last = adapter.c
                val playerView = adapter.`this$0`
                // The new selection is applied only when it differs from the index in c, but the
                // popup is always dismissed, so tapping the current entry just closes it.
                if (position != last) {
                    PlayerControlView.b(playerView, adapter.b[position])
                }
                playerView.k.dismiss()
            }
