package com.sollenix.salvia.ui.fragment

import app.adapter.RecommendAdapter

import app.api.ApiClient

import handlers.FollowSubscriber

import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salvia.api.resp.RecommendResp

class RecommendFollowCallback (val fragment: NewMessageFragment,val userIds: ArrayList<Int>): RecommendAdapter.OnFollowListener {


    /**
     * The click is logged before the follow request. activity!! throws if the fragment is
     * detached.
     */
    override fun onFollow(recommendBean: RecommendResp.RecommendBean) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(fragment.activity!!)
        firebaseAnalytics.logEvent("message_tuijian_followclick", null)
        // The user id is sent as a string. FollowSubscriber receives the bean, the fragment and
        // the shared userIds list.
        ApiClient(0).service.follow(recommendBean.user_id.toString())
            .g(va.a_2.b)
            .d(ha.b.a())
            .e(FollowSubscriber(recommendBean, fragment,userIds))
    }
}
