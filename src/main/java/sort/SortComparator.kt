/*
 * Selects a comparison rule through the integer kind and casts both arguments to the matching
 * type. Some kinds compare in place, and the rest delegate to helpers from the media,
 * picture-selector and messaging libraries. Kind 3 guards its call so that a throwing comparison
 * is reported and treated as equal. Any kind not listed explicitly falls into the final branch.
 */
package sort

import com.google.android.exoplayer2.metadata.mp4.SlowMotionData
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.SortUtils
import com.netease.nimlib.sdk.msg.model.MsgDeleteSelfOption
import guard.SafeCallGuard
import rank.Rankable
import tracking.Tracker

class SortComparator(val kind: Int) : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return when (kind) {
            0 -> {
                o2 as androidx.media3.common.a_2
                o1 as androidx.media3.common.a_2
                // The operands are swapped, so larger values of i sort first; for example, i
                // values 3 and 7 return 4.
                o2.i - o1.i
            }

            1 -> {
                o1 as Ranking.Entry
                o2 as Ranking.Entry
                // This gives the same ordering as OrderComparator(2).
                Ranking.Entry.comparePrimary(o1, o2)
            }

            3 -> {
                o1 as Rankable
                o2 as Rankable
                val enabled = Tracker.enabled
                // If the guard disables Tracker, or compareWith throws, the branch returns 0, so
                // such pairs count as equal.
                if (!SafeCallGuard.isDisabled(Tracker::class.java)) {
                    try {
                        return o1.compareWith(o2)
                    } catch (t: Throwable) {
                        // The throwable is reported and then swallowed, so sorting continues
                        // without it.
                        SafeCallGuard.report(Tracker::class.java, t)
                    }
                }

                0
            }

            4 -> {
                o1 as SlowMotionData.Segment
                o2 as SlowMotionData.Segment
                SlowMotionData.Segment.a(o1, o2)
            }

            5 -> {
                o1 as LocalMedia
                o2 as LocalMedia
                SortUtils.b(o1, o2)
            }

            else -> {
                o1 as MsgDeleteSelfOption
                o2 as MsgDeleteSelfOption
                com.netease.nimlib.biz.c.i.c_2.e(o1, o2)
            }
        }
    }
}
