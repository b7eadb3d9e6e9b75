package androidx.core.view

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.sollenix.salvia.ui.fragment.NewMessageFragment

/**
 * The app's listeners that its callers build under this name (an R8 lambda group; androidx.core
 * holds no such class). [a] picks the branch and [b] is the captured owner.
 */
class a1_2(@JvmField val b: Any, @JvmField val a: Int) : OnRefreshListener {

    /** Pull to refresh on the Messages tab loads the contacts and the banner again. */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val fragment = b as NewMessageFragment
        fragment.loadRecentContacts()
        fragment.loadBanner()
        refreshLayout.finishRefresh()
    }
}
