// Left out of the build: the parts of AnimationUpdateRouter.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 20-29
            0 -> {
                val q = target as ClientListener
                // The animator must yield Float values. The same alpha goes to all three views,
                // and null views are skipped.
                val floatValue = animator.animatedValue as Float
                q.primaryFadeView?.alpha = floatValue
                q.secondaryFadeView?.alpha = floatValue
                q.tertiaryFadeView?.alpha = floatValue
                return
            }
