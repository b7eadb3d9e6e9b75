// Left out of the build: the parts of ClickRouter.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 69-90
            0 -> PlayerControlView.a(target as PlayerControlView)
            1 -> {
                val holder = target as PlayerControlView.f_2
                val index = holder.bindingAdapterPosition
                val view = holder.`this$0`
                val anchor = view.z_3
                // Adapter positions 0 and 1 each pick a different value to show at the same
                // anchor. Any other position only dismisses k.
                if (index == 0) {
                    view.e(view.g, anchor)
                } else if (index == 1) {
                    view.e(view.i, anchor)
                } else {
                    view.k.dismiss()
                }
            }

            2 -> {
                val dialog = target as DeviceAuthDialog
                dialog.f()
            }

