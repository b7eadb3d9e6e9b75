// Left out of the build: the parts of SwitchClickListener.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 61-80
            0 -> {
                val controller = target as PlayerControlView.a_2
                val playerView = controller.`this$0$`
                val player = playerView.w0
                if (player != null && player.isCommandAvailable(29)) {
                    player.d(
                        player.trackSelectionParameters
                            .a()
                            .b(1)
                            .f(1)
                            .a()
                    )
                    playerView.f.b[1] = playerView.resources.getString(R.string.exo_track_selection_auto)
                    playerView.k.dismiss()
                }
            }
            1 -> {
                val dialog = target as WebDialog
                dialog.cancel()
            }
