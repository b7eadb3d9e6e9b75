/*
 * Calls the adapter listener's `onFollow` with the bound content only while the follow button is
 * not selected. It never changes the button's selected state itself.
 */
package app.adapter

import android.view.View
import com.sollenix.salvia.api.resp.RecommendResp

class RecommendClickListener(
    val viewHolder: RecommendAdapter.RecommendViewHolder,
    val adapter: RecommendAdapter,
    val content: RecommendResp.RecommendBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val btn = viewHolder.followButton
        if (!btn.isSelected) {
            adapter.listener?.onFollow(content)
        }
    }
}
