/*
 * Observes a follow request for a list of recommended user ids and keeps the fragment's loading
 * state shown from start to finish. On status "0" it hides the follow-all text. It then marks each
 * listed user found in recommendMap as followed and pushes the map back into the adapter.
 */
package app.fragments.handlers

import android.view.View
import android.widget.Toast
import com.google.gson.JsonObject
import com.sollenix.salvia.ui.fragment.NewMessageFragment
import app.api.ApiException
import app.api.BaseObserver

class RecommendFollowCallback(val fragment: NewMessageFragment, val users: ArrayList<Int>):
    BaseObserver<JsonObject>() {

    override fun onStart() {
        fragment.showLoading()
    }

    override fun onFailure(e: ApiException) {
        fragment.dismissLoading()
        if (fragment.activity == null || (fragment.activity != null && fragment.activity!!.isFinishing)) {
            return
        }
        Toast.makeText(fragment.activity, e.message, Toast.LENGTH_SHORT).show()
    }

    override fun onSuccess(t: JsonObject) {
        // Loading is dismissed before the activity check, so it ends even when the activity is
        // gone.
        fragment.dismissLoading()
        if (fragment.activity == null || (fragment.activity != null && fragment.activity!!.isFinishing)) {
            return
        }
        if ("0" == t["status"].asString) {
            //关注成功
            fragment.binding.followAllText.visibility = View.GONE
            // Ids missing from recommendMap are skipped, and the adapter is refreshed once for
            // each updated id.
            for (userId in users){
                if (fragment.recommendMap != null && fragment.recommendMap?.get(userId) != null){
                    var value = fragment.recommendMap!!.get(userId)
                    value!!.is_follow = 1
                    fragment.recommendMap!!.put(userId, value!!)
                    if (fragment.recommendAdapter != null){
                        fragment.recommendAdapter!!.recommendMaps = fragment.recommendMap!!
                        fragment.recommendAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
