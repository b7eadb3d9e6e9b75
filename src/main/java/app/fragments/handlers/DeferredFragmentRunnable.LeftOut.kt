// Left out of the build: the parts of DeferredFragmentRunnable.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit line 7
import io.flutter.plugin.platform.PlatformViewsController
// ---- first commit lines 33-35
            else -> {
                PlatformViewsController.a(context as PlatformViewsController)
            }
