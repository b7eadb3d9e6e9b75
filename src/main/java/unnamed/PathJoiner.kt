package unnamed

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/** Joins values into one string (as the code builds paths, labels and trace texts), and opens fragment transactions. */
object PathJoiner {
    @JvmStatic
    fun join(first: Any?, second: Any?): String = first.toString() + second

    @JvmStatic
    fun join(builder: StringBuilder, first: Any?, second: Any?): String = builder.append(first).append(second).toString()

    @JvmStatic
    fun join(builder: StringBuilder, first: Any?, separator: Any?, second: Any?): String =
        builder.append(first).append(separator).append(second).toString()

    @JvmStatic
    fun beginTransaction(manager: FragmentManager, owner: FragmentManager): FragmentTransaction = manager.beginTransaction()
}
