/*
 * Keeps the signed-in user's session state in SpUtils key-value stores. The default store holds
 * account fields, profile fields, live-session keys and several flags. Named stores hold other
 * data: "qiniu" holds upload credentials, while "guide" and "chat" hold per-user flags. Per-user
 * flag keys are built by prefixing getUid(), so each read or write uses whatever uid is stored
 * when it runs. The upload credentials are kept in one key set per type number; saveUploadToken
 * and getUploadTokenResp must map each number to the same key suffix.
 */
package app.util

import android.text.TextUtils
import app.api.parse.ResponseParsers
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sollenix.salvia.api.resp.UploadTokenResp
import com.sollenix.salvia.entity.Person
import com.sollenix.salvia.entity.UserAccountInfo
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONException

object SessionCache {

    @JvmStatic
    fun clearLoginCache() {
        // Wipes the default, "rt", "qiniu" and "token" stores. The "guide" and "chat" stores are
        // not touched here, so flags kept there survive logout.
        SpUtils.getDefault().clearAll()
        SpUtils.getInstance("rt").clearAll()
        SpUtils.getInstance("qiniu").clearAll()
        SpUtils.getInstance("token").clearAll()
        // After clearAll, the token key is written back explicitly as an empty string instead of
        // being left absent.
        SpUtils.getDefault().putString2("token", "")
    }

    @JvmStatic
    fun getUserAccountInfo(): UserAccountInfo {
        // A new object is built from the stores on every call; nothing is cached in memory.
        // Missing values fall back to the defaults given: 0 for the verified and hasSquareInfo
        // ints, and false for modify.
        val userAccountInfo = UserAccountInfo()
        userAccountInfo.token = SpUtils.getDefault().getString("token")
        userAccountInfo.login = SpUtils.getDefault().getString("email")
        userAccountInfo.centerBg = SpUtils.getDefault().getString("centerbg")
        userAccountInfo.emailVerified =
            SpUtils.getDefault().getInt("emailVerified", 0)
        userAccountInfo.phone = SpUtils.getDefault().getString("phone")
        userAccountInfo.hashedPassword = SpUtils.getDefault().getString("pwd")
        userAccountInfo.isModify = SpUtils.getDefault().getBoolean("modify", false)
        userAccountInfo.hasSquareInfo =
            SpUtils.getDefault().getInt("hasSquareInfo", 0)
        val snsJson = SpUtils.getDefault().getString("snsJson")
        // If snsJson is malformed, the JSONException is printed and snsInfo keeps its default. A
        // list that parses but is empty also leaves snsInfo unset.
        if (!TextUtils.isEmpty(snsJson)) {
            try {
                val snsList =
                    ResponseParsers.parseSnsList(JSONArray(snsJson))
                if (snsList.isNotEmpty()) {
                    userAccountInfo.snsInfo = snsList
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val uidStr = SpUtils.getDefault().getString("uid")
        if (!TextUtils.isEmpty(uidStr)) {
            // The uid is stored as text. toInt throws NumberFormatException on non-numeric or
            // out-of-range text, such as "12a". Only JSONException is caught above, so that
            // exception reaches the caller.
            userAccountInfo.uid = uidStr.toInt()
        }
        userAccountInfo.phoneVerified =
            SpUtils.getDefault().getInt("phoneVerified", 0)

        return userAccountInfo
    }

    @JvmStatic
    fun clearLiveCache() {
        SpUtils.getDefault().remove2("liveChannel")
        SpUtils.getDefault().remove2("liveToken")
        SpUtils.getDefault().remove2("liveNotice")
        SpUtils.getDefault().remove2("notice")
        SpUtils.getDefault().remove2("liveMode")
        SpUtils.getDefault().remove2("liveRole")
        SpUtils.getDefault().remove2("liveUid")
    }

    @JvmStatic
    val homeUserUids: ArrayList<String>
        get() {
            // The stored JSON is re-parsed on every access, and a fresh list is returned. Changing
            // the returned list does not write anything back to the store.
            try {
                val json = SpUtils.getDefault()
                    .getText("home_user_uid")
                if (!TextUtils.isEmpty(json)) {
                    // The anonymous TypeToken subclass keeps the generic type, so Gson builds a
                    // list of strings instead of a raw list.
                    val type = object : TypeToken<ArrayList<String?>?>() {
                    }.getType()
                    // Gson returns null for the text "null". The cast to a non-null list then
                    // throws, and the catch below turns that case into an empty list.
                    return (Gson().fromJson(json, type) as ArrayList<String>)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ArrayList()
        }

    @JvmStatic
    val qaPostIds: ArrayList<String>
        get() {
            try {
                // Works the same way as homeUserUids, but reads the "qa_post_id" key. Any parse or
                // cast failure yields an empty list.
                val json = SpUtils.getDefault().getText("qa_post_id")
                if (!TextUtils.isEmpty(json)) {
                    val type = object : TypeToken<ArrayList<String?>?>() {
                    }.getType()
                    return (Gson().fromJson(json, type) as ArrayList<String>)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ArrayList()
        }

    @JvmStatic
    fun getPerson(): Person {
        // Each int field falls back to -1 when its key was never saved, so callers can tell an
        // unset field from a stored 0.
        val person = Person()
        person.setNickName(SpUtils.getDefault().getText("nickName"))
        person.setName(SpUtils.getDefault().getText("name"))
        person.setPhoto(SpUtils.getDefault().getText("picp"))
        person.setYear(SpUtils.getDefault().getInt("year", -1))
        person.setMonth(SpUtils.getDefault().getInt("month", -1))
        person.setDay(SpUtils.getDefault().getInt("day", -1))
        person.setIsLunar(SpUtils.getDefault().getInt("is_lunar", -1))
        person.setGender(SpUtils.getDefault().getInt("gender", -1))
        person.setNote(SpUtils.getDefault().getText("note"))
        // The value is returned exactly as stored, so it may already have been divided by 60 in
        // savePerson.
        person.setTime(SpUtils.getDefault().getInt("time", -1))
        person.setAddress(SpUtils.getDefault().getText("address"))
        return person
    }

    @JvmStatic
    fun getUid(): String {
        // The uid lives in the default store, so clearLoginCache removes it. After that, the
        // per-user flag keys below no longer carry the previous user's prefix.
        return SpUtils.getDefault().getText("uid")
    }

    @JvmStatic
    fun isShowHomeGuide(): Boolean {
        // The key is the uid followed by the flag name; for example, uid "1024" gives
        // "1024isShowHomeGuide". The value reads true until setShowHomeGuide stores something for
        // that user.
        return SpUtils.getInstance("guide")
            .getBoolean(getUid() + "isShowHomeGuide", true)
    }

    @JvmStatic
    fun setShowHomeGuide(show: Boolean) {
        SpUtils.getInstance("guide")
            .putBoolean2(getUid() + "isShowHomeGuide", show)
    }

    @JvmStatic
    fun setShowUseFreeTime(show: Boolean) {
        // This flag sits in the "chat" store under the same uid-prefixed key scheme.
        SpUtils.getInstance("chat")
            .putBoolean2(getUid() + "isShowUseFreeTime", show)
    }

    @JvmStatic
    fun isFirstCharge(): Boolean =
        SpUtils.getInstance("").getBoolean("isFirstCharge", true)

    @JvmStatic
    fun setFirstCharge(firstCharge: Int) {
        SpUtils.getInstance("")
            .putBoolean2("isFirstCharge", firstCharge == 0)
    }

    /**
     * 是否显示评论
     */
    @JvmStatic
    val isShowReviews: Boolean
        get() = SpUtils.getDefault().getBoolean(getUid() + "isShowReviews", true)

    /**
     * 显示google评论
     *
     */
    @JvmStatic
    fun setShowGoogleReviews(isShow: Boolean) {
        // This writes the "isShowGoogleReviews" key, which is a different key from the one
        // isShowReviews reads.
        SpUtils.getDefault().putBoolean2(getUid() + "isShowGoogleReviews", isShow)
    }

    @JvmStatic
    fun hideReviews() {
        // Writes false to the same uid-prefixed key that isShowReviews reads. Nothing in this
        // object sets that key back to true.
        SpUtils.getDefault().putBoolean2(getUid() + "isShowReviews", false)
    }

    @JvmStatic
    fun getMyRoles(): ArrayList<String> {
        // Any parse error is swallowed, and the empty list created below is returned in its place.
        val json = SpUtils.getDefault().getText("my_role")
        var list = ArrayList<String>()
        if (!TextUtils.isEmpty(json)) {
            try {
                val type = object : TypeToken<ArrayList<String?>?>() {
                }.getType()
                list = Gson().fromJson(json, type)
            } catch (e: Exception) {
            }
        }
        return list
    }

    @JvmStatic
    fun setLastTarotMsg(lastTarotMsg: String) {
        // Written with putString2 and read back with getString under the same "lasttarotmsg" key.
        SpUtils.getDefault().putString2("lasttarotmsg", lastTarotMsg)
    }

    @JvmStatic
    fun getLastTarotMsg(): String? {
        return SpUtils.getDefault().getString("lasttarotmsg")
    }

    @JvmStatic
    fun savePerson(person: Person?) {
        // A null person is ignored, and every stored profile field stays unchanged.
        if (person == null) {
            return
        }
        SpUtils.getDefault().putString2("name", person.getName())
        SpUtils.getDefault().putString2("nickName", person.getNickName())
        SpUtils.getDefault().putString2("picp", person.getPhoto())
        // putInt2 takes the value first and the key second, the reverse of putString2's argument
        // order.
        SpUtils.getDefault().putInt2(person.getYear(), "year")
        SpUtils.getDefault().putInt2(person.getMonth(), "month")
        SpUtils.getDefault().putInt2(person.getDay(), "day")
        SpUtils.getDefault().putInt2(person.getIs_lunar(), "is_lunar")
        SpUtils.getDefault().putInt2(person.getGender(), "gender")
        SpUtils.getDefault().putString2("note", person.getNote())
        // Values above 1440 are divided by 60 with integer division; for example, 1500 is stored
        // as 25. A value of 1440 or less, such as 90, is stored unchanged.
        if (person.getTime() > 24 * 60) {
            SpUtils.getDefault().putInt2(person.getTime() / 60, "time")
        } else {
            SpUtils.getDefault().putInt2(person.getTime(), "time")
        }
        // This is the "modify" flag that getUserAccountInfo returns as isModify.
        SpUtils.getDefault().putBoolean2("modify", true)
        SpUtils.getDefault().putString2("address", person.getAddress())
    }

    @JvmStatic
    fun setYearAndGender(year: Int, gender: Int) {
        SpUtils.getDefault().putInt2(year, "year")
        SpUtils.getDefault().putInt2(gender, "gender")
        // Month and day are forced to 1, which overwrites any values saved earlier by savePerson.
        SpUtils.getDefault().putInt2(1, "month")
        SpUtils.getDefault().putInt2(1, "day")
    }

    @JvmStatic
    fun setAction(action: String) {
        SpUtils.getDefault().putString2("action", action)
    }

    @JvmStatic
    fun getAction(): String? {
        // Reads with getText, although setAction writes with putString2.
        return SpUtils.getDefault().getText("action")
    }

    /**
     * 保存七牛云的上传凭证信息
     */
    @JvmStatic
    fun saveUploadToken(resp: UploadTokenResp, type: Int) {
        // Types 4 to 8 store into keys with the suffixes _bravatar, _web, _anniversary, _forum and
        // _video, in that order. Any other number, such as 0 or 9, uses the unsuffixed keys. Each
        // branch writes the token, the expiry as a long, the action and the uid.
        when (type) {
            4 -> {
                SpUtils.getInstance("qiniu").putString2(
                    "uploadToken_bravatar",
                    resp.uploadToken
                )
                // putLong2 also takes the value before the key.
                SpUtils.getInstance("qiniu").putLong2(
                    resp.expires,
                    "uploadExpires_bravatar"
                )
                SpUtils.getInstance("qiniu").putString2(
                    "uploadAction_bravatar",
                    resp.action
                )
                SpUtils.getInstance("qiniu").putString2(
                    "uploadUid_bravatar",
                    resp.uid
                )
            }

            5 -> {
                SpUtils.getInstance("qiniu").putString2(
                    "uploadToken_web",
                    resp.uploadToken
                )
                SpUtils.getInstance("qiniu").putLong2(
                    resp.expires,
                    "uploadExpires_web"
                )
                SpUtils.getInstance("qiniu").putString2(
                    "uploadAction_web",
                    resp.action
                )
                SpUtils.getInstance("qiniu").putString2(
                    "uploadUid_web",
                    resp.uid
                )
            }

            6 -> {
                SpUtils.getInstance("qiniu").putString2(
                    "uploadToken_anniversary",
                    resp.uploadToken
                )
                SpUtils.getInstance("qiniu").putLong2(
                    resp.expires,
                    "uploadExpires_anniversary"
                )
                SpUtils.getInstance("qiniu").putString2(
                    "uploadAction_anniversary",
                    resp.action
                )
                SpUtils.getInstance("qiniu").putString2(
                    "uploadUid_anniversary",
                    resp.uid
                )
            }

            7 -> {
                SpUtils.getInstance("qiniu").putString2(
                    "uploadToken_forum",
                    resp.uploadToken
                )
                SpUtils.getInstance("qiniu").putLong2(
                    resp.expires,
                    "uploadExpires_forum"
                )
                SpUtils.getInstance("qiniu").putString2(
                    "uploadAction_forum",
                    resp.action
                )
                SpUtils.getInstance("qiniu").putString2(
                    "uploadUid_forum",
                    resp.uid
                )
            }

            8 -> {
                SpUtils.getInstance("qiniu").putString2(
                    "uploadToken_video",
                    resp.uploadToken
                )
                SpUtils.getInstance("qiniu").putLong2(
                    resp.expires,
                    "uploadExpires_video"
                )
                SpUtils.getInstance("qiniu").putString2(
                    "uploadAction_video",
                    resp.action
                )
                SpUtils.getInstance("qiniu").putString2(
                    "uploadUid_video",
                    resp.uid
                )
            }

            else -> {
                SpUtils.getInstance("qiniu")
                    .putString2("uploadToken", resp.uploadToken)
                SpUtils.getInstance("qiniu")
                    .putLong2(resp.expires, "uploadExpires")
                SpUtils.getInstance("qiniu")
                    .putString2("uploadAction", resp.action)
                SpUtils.getInstance("qiniu").putString2("uploadUid", resp.uid)
            }
        }
    }

    @JvmStatic
    fun getUploadTokenResp(type: Int): UploadTokenResp {
        // Uses the same type-to-suffix mapping as saveUploadToken. If nothing was saved for a
        // type, expires comes back as 0.
        val resp = UploadTokenResp()
        when (type) {
            4 -> {
                // The token is set through setUpload_token, while saveUploadToken reads it through
                // the uploadToken property.
                resp.setUpload_token(
                    SpUtils.getInstance("qiniu").getString("uploadToken_bravatar"))
                resp.expires =
                    SpUtils.getInstance("qiniu").getLong("uploadExpires_bravatar", 0)
                resp.action =
                    SpUtils.getInstance("qiniu").getString("uploadAction_bravatar")
                resp.uid =
                    SpUtils.getInstance("qiniu")
                        .getString("uploadUid_bravatar")
            }

            5 -> {
                resp.setUpload_token(
                    SpUtils.getInstance("qiniu").getString("uploadToken_web"))
                resp.expires =
                    SpUtils.getInstance("qiniu").getLong("uploadExpires_web", 0)
                resp.action =
                    SpUtils.getInstance("qiniu").getString("uploadAction_web")
                resp.uid =
                    SpUtils.getInstance("qiniu").getString("uploadUid_web")
            }

            6 -> {
                resp.setUpload_token(
                    SpUtils.getInstance("qiniu").getString("uploadToken_anniversary"))
                resp.expires =
                    SpUtils.getInstance("qiniu")
                        .getLong("uploadExpires_anniversary", 0)
                resp.action =
                    SpUtils.getInstance("qiniu").getString("uploadAction_anniversary")
                resp.uid =
                    SpUtils.getInstance("qiniu")
                        .getString("uploadUid_anniversary")
            }

            7 -> {
                resp.setUpload_token(
                    SpUtils.getInstance("qiniu").getString("uploadToken_forum"))
                resp.expires =
                    SpUtils.getInstance("qiniu").getLong("uploadExpires_forum", 0)
                resp.action =
                    SpUtils.getInstance("qiniu").getString("uploadAction_forum")
                resp.uid =
                    SpUtils.getInstance("qiniu").getString("uploadUid_forum")
            }

            8 -> {
                resp.setUpload_token(
                    SpUtils.getInstance("qiniu").getString("uploadToken_video"))
                resp.expires =
                    SpUtils.getInstance("qiniu").getLong("uploadExpires_video", 0)
                resp.action =
                    SpUtils.getInstance("qiniu").getString("uploadAction_video")
                resp.uid =
                    SpUtils.getInstance("qiniu")
                        .getString("uploadUid_video")
            }

            else -> {
                resp.setUpload_token(SpUtils.getInstance("qiniu")
                    .getString("uploadToken"))
                resp.expires =
                    SpUtils.getInstance("qiniu").getLong("uploadExpires", 0)
                resp.action = SpUtils.getInstance("qiniu")
                    .getString("uploadAction")
                resp.uid = SpUtils.getInstance("qiniu").getString("uploadUid")
            }
        }
        return resp
    }
}
