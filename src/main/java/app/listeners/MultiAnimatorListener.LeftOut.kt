// Left out of the build: the parts of MultiAnimatorListener.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 16-27
            1 -> {
                val fader = this.target as ViewFader
                val value = animator.animatedValue as Float
                // All three views get the same alpha, and a null view is skipped.
                fader.firstFadeView?.alpha = value
                fader.secondFadeView?.alpha = value
                fader.thirdFadeView?.alpha = value
            }
            0 -> {
                val viewFader = this.target as ViewFader
                viewFader.updateValue(animator.animatedValue as Float)
            }
