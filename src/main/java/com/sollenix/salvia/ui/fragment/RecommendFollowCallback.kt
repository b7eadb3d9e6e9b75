/*
 * Handles follow taps on recommended users in the message screen. Each tap logs an analytics
 * event, then sends the follow request on an IO thread. The result is handed, on the main thread,
 * to FollowSubscriber together with the fragment and the shared userIds list.
 */
package com.sollenix.salvia.ui.fragment

import app.adapter.RecommendAdapter

import app.api.ApiClient

import handlers.FollowSubscriber

import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salvia.api.resp.RecommendResp
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class RecommendFollowCallback (val fragment: NewMessageFragment,val userIds: ArrayList<Int>): RecommendAdapter.OnFollowListener {


    override fun onFollow(recommendBean: RecommendResp.RecommendBean) {
        // This throws if the fragment is no longer attached to an activity.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.activity!!)
        firebaseAnalytics.logEvent("message_tuijian_followclick", null)
        ApiClient(0).service.followUser(recommendBean.user_id.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FollowSubscriber(recommendBean, fragment,userIds))
    }
}
