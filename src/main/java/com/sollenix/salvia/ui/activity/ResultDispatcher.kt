/*
 * A function object that routes a String result to one of three handlers, chosen by the sourceId
 * fixed at construction. Source 0 goes to a TarotAskActivity, 1 to a MineFragment, and any other
 * value to a QuestionFragment. typeArg and the result are cast to the matching types, so a
 * mismatched pair throws ClassCastException. invoke always returns null.
 */
package com.sollenix.salvia.ui.activity

import app.api.ApiClient
import app.billing.ForumInterlocutionCallback
import app.billing.SessionHolder
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.fragment.MineFragment
import com.sollenix.salvia.ui.fragment.QuestionFragment
import config.AppConfig
import dialog.DialogUtils
import app.dispatch3.ActionDispatcher
import app.fragments.handlers.QuestionFragmentHandler
import org.json.JSONException
import org.json.JSONObject
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class ResultDispatcher(
    private val typeArg: Any?,
    private val sourceId: Int
) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        when (sourceId) {
            0 -> handleResult0(
                activity = typeArg as TarotAskActivity,
                response = result as String
            )
            1 -> handleResult1(
                activity = typeArg as MineFragment,
                response = result as String
            )

            else -> handleResult2(
                typeArg = typeArg as QuestionFragment,
                response = result as String
            )
        }
        return null
    }

    private fun handleResult0(
        activity: TarotAskActivity,
        response: String
    ) {
        try {
            val item = JSONObject(response)
            // When the response has a post_id, that question's detail opens with an empty second
            // argument. Otherwise the server's message appears in a dialog whose confirm button
            // runs ActionDispatcher with code 18.
            if (item.has("post_id")) {
                activity.openQuestionDetail(
                    item.optString("post_id"),
                    ""
                )
            } else {
                DialogUtils.showMessageWithAction(
                    activity,
                    activity.getString(R.string.tip),
                    item.optString("message"),
                    activity.getString(R.string.btn_text10),
                    ActionDispatcher(activity, 18),
                    activity.getString(R.string.cancel),
                    null
                )
            }


        } catch (e: JSONException) {
            // Malformed JSON is only logged, so the user sees nothing.
            e.printStackTrace()
        }
    }

    private fun handleResult1(
        activity: MineFragment,
        response: String
    ) {
        // The response is never read; any result simply hides the badges.
        activity.hideBadges()
    }

    private fun handleResult2(
        typeArg: QuestionFragment,
        response: String
    ) {
        // When AppConfig.enabled is false, this handler does nothing.
        if (AppConfig.enabled) {
            // Make sure the shared holder is initialised before the request
            SessionHolder.instance
            val onResult = QuestionFragmentHandler(typeArg, 1)

            // Requests posts with arguments 0 and 1 on an IO thread, then delivers the result on
            // the main thread through ForumInterlocutionCallback to QuestionFragmentHandler.
            ApiClient(0).service.fetchPosts(
                0,
                1
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ForumInterlocutionCallback(onResult))
        }
    }
}
