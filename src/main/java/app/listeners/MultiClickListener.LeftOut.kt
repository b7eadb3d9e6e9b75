// Left out of the build: the parts of MultiClickListener.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 27-29
import e1.v_2
import e1.y_2
import e1.z_2
// ---- first commit lines 83-105
            0 -> {
                val listener = this.first as PlayerControlView.k_2
                val player = this.second as v_2
                val mappedTrackInfo = this.third as y_2
                val track = this.fourth as PlayerControlView.j_2
                // 29: command for setting track selection parameters
                if (player.isCommandAvailable(29)) {
                    val override = z_2(
                        mappedTrackInfo,
                        ImmutableList.of(track.b)
                    )
                    player.d(
                        player.trackSelectionParameters.a()
                            .e(override)
                            .f(track.a.b.c)
                            .a()
                    )
                    // This is reached only when command 29 is available. Otherwise the click
                    // changes nothing and the popup stays open.
                    listener.c(track.c)
                    listener.`this$0`.k.dismiss()
                }
            }
