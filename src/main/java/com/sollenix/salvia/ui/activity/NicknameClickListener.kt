/*
 * Index 0 asks for camera and media image permissions and passes the result to
 * PerfectUserInfoPermissionCallback. Any other index checks the profile form in order: a nickname
 * is given, it is at most 20 characters, a birthday is set when type is 0, and a gender is chosen.
 * The first check that fails shows its toast and stops. Then the values are written into userInfo.
 * An unchanged nickname only syncs the profile, while a new one is first sent to the server.
 */
package com.sollenix.salvia.ui.activity

import android.text.TextUtils
import android.view.View

import app.api.ApiClient
import app.ui.Toaster
import app.util.AppHelper

import com.sollenix.salvia.entity.NickNameBody

import permission.PermissionList
import permission.PermissionRequest
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

class NicknameClickListener(private val activity: PerfectUserInfoActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                activity.let {
                    PermissionRequest(it).apply {
                        permission(PermissionList.of(arrayOf("android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES")))
                        request(PerfectUserInfoPermissionCallback(it))
                    }
                }
            }
            else -> {
                val nickname = activity.binding.nicknameInput.text.toString().trim()
                if (TextUtils.isEmpty(nickname)) {
                    val toast = activity.resources.getString(2131952259)
                    Toaster(activity, toast).show2()
                    return
                }

                // Length is counted in UTF-16 chars after trimming, so a nickname of 21 chars is
                // rejected.
                if (nickname.length > 20) {
                    val toast = activity.getString(2131952200)
                    Toaster(activity, toast).show2()
                    return
                }

                // The old nickname is read before userInfo is overwritten below. The comparison
                // that picks between sync and submit depends on that order.
                val originNickname = activity.userInfo.nickName
                // A birthday is required only when type is 0.
                if (!activity.birthdaySet && activity.type == 0) {
                    val toast = activity.resources.getString(2131952273)
                    Toaster(activity, toast).show2()
                    return
                }

                val originGender = activity.gender
                // A gender of -1 means neither option has been chosen.
                if (originGender == -1) {
                    val toast = activity.resources.getString(2131952274)
                    Toaster(activity, toast).show2()
                    return
                }

                activity.userInfo.apply {
                    gender = originGender
                    nickName = nickname
                    name = nickname
                }

                if (originNickname == nickname) {
                    AppHelper.syncPersonProfile(activity, activity.userInfo, PerfectUserInfoCallback2(activity))
                } else {
                    // The request runs on the IO scheduler, and PerfectUserInfoCallback is called
                    // on the main thread so it can update views.
                    ApiClient(0).service.submitNickName(NickNameBody(activity.userInfo.nickName)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(PerfectUserInfoCallback(activity))
                }
            }
        }
    }
}
