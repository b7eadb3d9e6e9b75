/*
 * Selects one of several comparison rules through the integer kind passed at construction, and
 * casts both arguments to that rule's type. One kind ranks lists of Ranking.Entry by their best
 * entries and then by size. Others order integers where -1 sorts first, Ranking entries, scores,
 * times, graph nodes and doubles. Any kind outside 0 to 7 goes to the final delegating branch. A
 * value of the wrong type fails its cast with ClassCastException.
 */
package sort

import app.graph.GraphNode
import collate.KeyComparator
import com.google.common.collect.ComparisonChain
import order.DefaultComparator
import scoring.Scored
import timing.Timed
import java.util.Collections

class OrderComparator(val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        when (kind) {
            0 -> {
                val a = a as List<Any>
                val b = b as List<Any>
                // OrderComparator(2) and SortComparator(1) both use comparePrimary, so each list's
                // top entry is chosen by the same rule.
                val a_points = Collections.max(
                    a,
                    OrderComparator(2)
                ) as Ranking.Entry
                val b_points =
                    Collections.max(b, SortComparator(1)) as Ranking.Entry
                val y = DefaultComparator(3)
                // Lists are compared first by their top entries under DefaultComparator(3), then
                // by length, then by a second pair of maxima using the secondary entry ordering.
                return ComparisonChain.start().compare(a_points, b_points, y)
                    .compare(a.size, b.size)
                    .compare(
                        Collections.max(a, KeyComparator(2)) as Ranking.Entry,
                        Collections.max(b, ValueComparator(1)) as Ranking.Entry,
                        OrderComparator(3)
                    ).result()
            }

            1 -> {
                val a = a as Int
                val b = b as Int
                // A -1 sorts before every other value; otherwise the numbers are subtracted, so
                // compare(3, 5) gives -2 and compare(-1, 5) gives -1.
                return when {
                    a == -1 ->
                        if (b == -1)
                            0
                        else
                            -1

                    b == -1 -> 1
                    else -> a - b
                }
            }

            2 -> {
                a as Ranking.Entry
                b as Ranking.Entry
                return Ranking.Entry.comparePrimary(a, b)
            }

            3 -> {
                a as Ranking.Entry
                b as Ranking.Entry
                return Ranking.Entry.compareSecondary(a, b)
            }

            4 -> {
                val a_score = a as Scored.Item
                val b_score = b as Scored.Item
                return a_score.score.compareTo(b_score.score)
            }

            5 -> {
                a as Timed
                b as Timed
                return a.time.compareTo(b.time)
            }

            6 -> {
                a as GraphNode
                b as GraphNode
                // Nodes without an order sort first; the rest by descending order.
                val first = a.order ?: return if (b.order == null) 0 else -1
                val second = b.order ?: return 1
                // The comparison is reversed, so orders 5 and 2 give -1 and the node with order 5
                // comes first.
                return when {
                    second < first -> -1
                    second == first -> 0
                    else -> 1
                }
            }

            7 -> {
                a as Double
                b as Double
                // Double.compareTo sorts NaN after every other value and puts -0.0 before 0.0.
                return a.compareTo(b)
            }

            else -> {
                a as com.netease.nimlib.push.packet.b.c_2
                b as com.netease.nimlib.push.packet.b.c_2
                return com.netease.nimlib.biz.e.f.j_2.c(a, b)
            }
        }
    }
}
