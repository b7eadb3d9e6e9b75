// Left out of the build: the parts of DispatchTask.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 43-49
            else -> FlutterLoader.b(
                target as FlutterLoader,
                context as Context,
                data as Array<String>,
                extra as Handler,
                extraCallback as Runnable
            )
