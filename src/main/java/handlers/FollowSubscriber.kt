package handlers

import android.view.View
import android.widget.Toast
import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject
import com.sollenix.salvia.api.resp.RecommendResp
import com.sollenix.salvia.ui.fragment.NewMessageFragment

/**
 * The answer to following one recommended user of the messages tab. Status "0" marks the user
 * followed in the recommendation list and takes them out of userIds, the users "follow all" would
 * still follow; with nobody left there, that button goes.
 */
class FollowSubscriber(
    val bean: RecommendResp.RecommendBean,
    val fragment: NewMessageFragment,
    val userIds: ArrayList<Int>
) : BaseObserver<JsonObject>() {
    override fun onSuccess(response: JsonObject) {
        val activity = fragment.activity
        if (activity == null || activity.isFinishing) {
            return
        }
        if ("0" == response["status"].asString) {
            bean.is_follow = 1
            bean.user_id?.let { userIds.remove(it) }
            fragment.recommendAdapter?.notifyDataSetChanged()
            if (userIds.isEmpty()) {
                fragment.binding.followAllText.visibility = View.GONE
            }
        }
    }

    override fun onFailure(mExeception: ApiException) {
        val activity = fragment.activity
        if (activity == null || activity.isFinishing) {
            return
        }
        Toast.makeText(activity, mExeception.message, Toast.LENGTH_SHORT).show()
    }
}
