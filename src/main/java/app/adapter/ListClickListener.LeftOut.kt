// Left out of the build: the parts of ListClickListener.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 51-53
            else -> {
                BannerAdapter.b(source as BannerAdapter<*, *>, viewHolder, position, v)
            }
