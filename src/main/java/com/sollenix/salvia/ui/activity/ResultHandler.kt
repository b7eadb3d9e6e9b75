/*
 * Single-argument callback whose behavior is picked by handlerKind. target is cast to a different
 * screen class for each kind, and every branch returns null. Kind 0 ends a voice call with a
 * toast, and kind 1 hides a home recommendation by uid. Kind 2 applies the first-charge state to
 * the Mine page, and any other value hides the question guide.
 */
package com.sollenix.salvia.ui.activity

import com.google.gson.Gson
import com.sollenix.salvia.api.resp.FirstChargeResp
import com.sollenix.salvia.ui.fragment.HomeFragment
import com.sollenix.salvia.ui.fragment.MineFragment
import com.sollenix.salvia.ui.fragment.QuestionFragment
import app.billing.PaymentDialogManager
import app.util.SessionCache
import app.util.SpUtils

class ResultHandler(private val target: Any, private val handlerKind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        when (handlerKind) {
            0 -> {
                val activity = target as VoiceActivity
                activity.showToast(activity.getResources().getString(2131952231))
                activity.finishCall()
                return null
            }
            1 -> {
                val fragment = target as HomeFragment
                val uid = arg as String
                val uids = SessionCache.homeUserUids
                // The uid list is saved as JSON only when it grows, so a repeated uid causes no
                // write.
                if (!uids.contains(uid)) {
                    uids.add(uid)
                    val json = Gson().toJson(uids)
                    SpUtils.getDefault().putString2("home_user_uid", json)
                }
                var i = 0
                // Only the first matching entry is removed, with the entry's uid compared as text.
                // The adapter then gets the shortened list and is refreshed.
                while (i < fragment.recommendChatList.size) {
                    if (fragment.recommendChatList.get(i).uid.toString() == uid) {
                        fragment.recommendChatList.removeAt(i)
                        val chatAdapter = fragment.chatAdapter
                        chatAdapter.entities = fragment.recommendChatList
                        chatAdapter.notifyDataSetChanged()
                        break
                    }
                    i++
                }
                return null
            }
            2 -> {
                val fragment = target as MineFragment
                val firstChargeResp = arg as FirstChargeResp
                SessionCache.setFirstCharge(firstChargeResp.isRecharge)
                // isRecharge 0 shows the first-charge icon. Then first_recharge_status 0 opens the
                // payment dialog, while any other status, a null rechargeAct included, shows the
                // tag. Any other isRecharge hides the badges.
                if (firstChargeResp.isRecharge == 0) {
                    fragment.binding.firstChargeIcon.setVisibility(0)
                    if (firstChargeResp.rechargeAct?.first_recharge_status == 0) {
                        val firstChargeLayout = fragment.binding.header
                        PaymentDialogManager.instance.show(fragment.getActivity(), "minefirst", firstChargeLayout.icon, firstChargeLayout.getRoot(), false, fragment.getChildFragmentManager())
                    } else {
                        fragment.binding.firstChargeTag.setVisibility(0)
                    }
                } else {
                    fragment.hideBadges()
                }
                return null
            }
            else -> {
                val fragment = target as QuestionFragment
                fragment.hideGuide()
                return null
            }
        }
    }
}
