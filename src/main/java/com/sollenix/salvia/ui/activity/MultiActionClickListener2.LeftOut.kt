// Left out of the build: the parts of MultiActionClickListener2.kt (first commit) that reach only library internals
// (R8-renamed classes and members that no served artifact holds) and that no app code selects. Kept here as
// they stood, out of the compile (src/main/compile-excludes.txt); README "Left out" names them.
// ---- first commit lines 133-137
            else -> {
                // Every mode outside 0–9 is passed to the banner adapter with the view holder and
                // the clicked view.
                BannerAdapter.a(data as BannerAdapter<*, *>, extra as RecyclerView.ViewHolder, view)
            }
