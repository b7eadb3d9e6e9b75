/*
 * Loads the current user's profile into PerfectUserInfoActivity. A loading dialog shows on start
 * and is dismissed on both success and failure. On success the Gson object is reparsed with
 * org.json, and the "me" object is mapped onto a new Person together with a Company, a hometown
 * City and a label list. That Person replaces the activity's userInfo before refreshUi redraws the
 * screen. Nothing is written once the activity is finishing.
 */
package com.sollenix.salvia.ui.activity

import android.text.TextUtils
import app.api.ApiException
import app.api.BaseObserver
import com.google.gson.JsonObject
import com.sollenix.salvia.entity.City
import com.sollenix.salvia.entity.Company
import com.sollenix.salvia.entity.Person
import org.json.JSONObject

class PersonInfoCallback(private val userInfoActivity: PerfectUserInfoActivity) : BaseObserver<JsonObject>() {
    override fun onStart() {
        userInfoActivity.showLoadingDialog()
    }

    override fun onSuccess(jsonObject: JsonObject) {
        userInfoActivity.dismissLoadingDialog()
        if (!userInfoActivity.isFinishing) {
            val meObject = JSONObject(jsonObject.toString()).optJSONObject("me")
            val person = Person().apply {
                uuid = meObject.optString("uuid")
                name = meObject.optString("name")
                nickName = meObject.optString("forum_nickname")
                // A missing gender or birth_t defaults to -1 rather than 0, so an unset value
                // stays distinct from zero.
                gender = meObject.optInt("gender", -1)
                photo = meObject.optString("avatar")
                // Both phone fields go through appendPhone, phone1 first and then phone2.
                appendPhone(meObject.optString("phone1"))
                appendPhone(meObject.optString("phone2"))
                address = meObject.optString("address")
                year = meObject.optInt("birth_y")
                month = meObject.optInt("birth_m")
                day = meObject.optInt("birth_d")
                time = meObject.optInt("birth_t", -1)
                oper = 0
                setIsLunar(meObject.optInt("birth_l"))
                setAstro(meObject.optString("astro"))
                wishUri = meObject.optString("wishUri")
                cardUri = meObject.optString("cardUri")
                setShengxiao(meObject.optString("shengxiao"))
                remindsetting = meObject.optInt("birth_remind_days")
                remindflag = meObject.optInt("birth_remind_double")
                note = meObject.optString("remark")
                shouxing = meObject.optString("shouXing")
                countDays = meObject.optInt("days")
            }
            // Company name and duty are copied only when non-empty, so absent keys keep the
            // Company's own defaults. A Company is still attached when both are missing.
            val company = Company().apply {
                val companyValue = meObject.optString("company")
                if (!TextUtils.isEmpty(companyValue)) {
                    companyName = companyValue
                }
                val dutyValue = meObject.optString("duty")
                if (!TextUtils.isEmpty(dutyValue)) {
                    job = dutyValue
                }
            }
            person.company = company
            // hometown is set only when the key exists. A present but empty value still gives a
            // City with an empty name.
            if (meObject.has("hometown_address")) {
                person.hometown = City().apply {
                    cityName = meObject.optString("hometown_address")
                }
            }
            if (meObject.has("label")) {
                val labelArray = meObject.optJSONArray("label")
                // Empty strings in the label array are skipped, so ["a","","b"] gives [a, b]. An
                // absent or empty array leaves labels as the new Person had them.
                if (labelArray != null && labelArray.length() > 0) {
                    val labelList = ArrayList<String>()
                    for (i in 0 until labelArray.length()) {
                        val label = labelArray.optString(i)
                        if (!TextUtils.isEmpty(label)) {
                            labelList.add(label)
                        }
                    }
                    person.labels = labelList
                }
            }
            person.emotion = meObject.optString("emotion_state")
            person.profession = meObject.optString("profession")
            person.signature = meObject.optString("signature")
            // userInfo is replaced as a whole, so any values held in the previous object are gone
            // before the redraw.
            userInfoActivity.userInfo = person
            PerfectUserInfoActivity.refreshUi(userInfoActivity)
        }
    }

    override fun onFailure(e: ApiException) {
        userInfoActivity.dismissLoadingDialog()
    }
}
