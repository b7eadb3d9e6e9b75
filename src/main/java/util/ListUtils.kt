package util

object ListUtils {
    /** The n-th element counted from the end: 1 is the last one. */
    @JvmStatic
    fun <T> getFromEnd(list: List<T>, n: Int): T = list[list.size - n]
}
