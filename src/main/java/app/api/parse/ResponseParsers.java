/*
 * Static helpers that each map one server JSON payload onto a response or entity object, mostly
 * through opt* lookups that leave defaults for missing keys. Most take a raw string and throw
 * JSONException when it is not a JSON object, while parseSnsList takes an already parsed array.
 * parseUploadToken first decrypts its "data" field with AesUtils before parsing the result as a
 * nested object.
 */
package app.api.parse;

import android.text.TextUtils;

import app.util.AesUtils;

import com.sollenix.salvia.api.resp.ForumInterlocutionResp;
import com.sollenix.salvia.api.resp.TarotDetailResp;
import com.sollenix.salvia.api.resp.UploadTokenResp;
import com.sollenix.salvia.entity.ChatWelfareResp;
import com.sollenix.salvia.entity.ForumInterlocutionEntity;
import com.sollenix.salvia.entity.SnsEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParsers {

    /**
     * 解析社交账号列表
     */
    public static ArrayList<SnsEntity> parseSnsList(JSONArray response) {

        ArrayList<SnsEntity> list = new ArrayList<>();

        for (int i = 0; i < response.length(); i++) {
            JSONObject jsonObject = response.optJSONObject(i);
            SnsEntity snsEntity = new SnsEntity();
            snsEntity.setNickName(jsonObject.optString("nickname"));
            snsEntity.setSnsType(jsonObject.optInt("sns_type"));
            snsEntity.setSnsId(jsonObject.optString("sns_id"));
            snsEntity.setToken(jsonObject.optString("token"));
            // A missing or empty "unionId" makes optString return an empty string, so the union id
            // falls back to sns_id, e.g. {"sns_id":"42"} gives unionId "42".
            if (!TextUtils.isEmpty(jsonObject.optString("unionId"))) {
                snsEntity.setUnionId(jsonObject.optString("unionId"));
            } else {
                snsEntity.setUnionId(snsEntity.getSnsId());
            }
            list.add(snsEntity);
        }

        return list;
    }

    /**
     * 互动帖解析
     */
    public static ForumInterlocutionResp parseForumInterlocution(String responseData) throws JSONException {
        ForumInterlocutionResp forumInterlocutionResp = new ForumInterlocutionResp();
        JSONObject dataObject = new JSONObject(responseData);
        forumInterlocutionResp.setPeriod(dataObject.optInt("period"));

        // An "items" key always yields a list, which is empty when its value is not an array,
        // while a missing key leaves items unset.
        if (dataObject.has("items")) {
            ArrayList<ForumInterlocutionEntity> forumInterlocutionEntities = new ArrayList<>();
            JSONArray array = dataObject.optJSONArray("items");
            for (int i = 0; array != null && i < array.length(); i++) {
                ForumInterlocutionEntity forumInterlocutionEntity = new ForumInterlocutionEntity();
                JSONObject object = array.optJSONObject(i);
                if (object == null) continue;
                if (object.has("image")) {
                    forumInterlocutionEntity.setImage(object.optString("image"));
                }
                // Both keys write the image field, so when "image" and "icon" are both present the
                // icon value wins because it is set second.
                if (object.has("icon")) {
                    forumInterlocutionEntity.setImage(object.optString("icon"));
                }
                // status is set only when present, keeping the entity's default otherwise.
                if (object.has("status")) {
                    forumInterlocutionEntity.setStatus(object.optInt("status"));
                }
                forumInterlocutionEntity.setCreatTime(object.optString("created_at_hm"));
                forumInterlocutionEntity.setContent(object.optString("content"));
                forumInterlocutionEntity.setReplyTimes(object.optInt("replyTimes"));
                forumInterlocutionEntity.setPrice(object.optDouble("price"));
                forumInterlocutionEntity.setPostId(object.optString("post_id"));
                forumInterlocutionEntity.setCategory(object.optString("category"));
                // can_delete becomes true only for the value 1; a missing key reads as 0 and gives
                // false.
                forumInterlocutionEntity.setCanDelete(object.optInt("can_delete") == 1);
                forumInterlocutionEntities.add(forumInterlocutionEntity);
            }
            forumInterlocutionResp.setItems(forumInterlocutionEntities);
        }
        return forumInterlocutionResp;

    }

    /**
     * 解析塔罗详情
     */
    public static TarotDetailResp parseTarotDetail(String responseData) throws JSONException {
        TarotDetailResp tarotDetailResp = new TarotDetailResp();
        JSONObject dataObject = new JSONObject(responseData);
        tarotDetailResp.setId(dataObject.optInt("id"));
        tarotDetailResp.setName(dataObject.optString("name"));
        tarotDetailResp.setImage(dataObject.optString("image"));
        tarotDetailResp.setSign(dataObject.optString("sign"));
        tarotDetailResp.setArgot(dataObject.optString("argot"));
        tarotDetailResp.setGood(dataObject.optString("good"));
        tarotDetailResp.setBad(dataObject.optString("bad"));
        tarotDetailResp.setLunarDate(dataObject.optString("lunar_date"));
        tarotDetailResp.setYear(dataObject.optString("year"));
        tarotDetailResp.setMonth(dataObject.optString("month"));
        tarotDetailResp.setDay(dataObject.optString("day"));
        tarotDetailResp.setShareUrl(dataObject.optString("share_url"));
        tarotDetailResp.setPosition(dataObject.optInt("position"));
        tarotDetailResp.setWidth(dataObject.optInt("width"));
        tarotDetailResp.setHeight(dataObject.optInt("height"));
        tarotDetailResp.setOrientation(dataObject.optString("orientation"));
        // The relative image path comes from the "uri" key; missing strings become empty and
        // missing numbers 0.
        tarotDetailResp.setRelativeImg(dataObject.optString("uri"));
        return tarotDetailResp;
    }

    /**
     * 解析上传 token（data 字段需先解密）
     */
    public static UploadTokenResp parseUploadToken(String response) throws JSONException {
        UploadTokenResp uploadTokenResp = new UploadTokenResp();
        JSONObject jsonObject = new JSONObject(response);

        // Without a "data" key, or when decryption yields an empty string, the response is
        // returned with none of its fields set.
        if (jsonObject.has("data")) {
            String data = jsonObject.optString("data");
            data = AesUtils.decrypt(data);
            if (!TextUtils.isEmpty(data)) {
                JSONObject object = new JSONObject(data);
                // Unlike the opt* calls elsewhere, getString and getLong throw JSONException when
                // a key is missing or of the wrong type.
                uploadTokenResp.setUpload_token(object.getString("upload_token"));
                long time = System.currentTimeMillis();
                // "expires" is a duration in seconds turned into an absolute millisecond
                // timestamp: 7200 adds 7,200,000 ms to the current time.
                time += object.getLong("expires") * 1000;
                uploadTokenResp.setExpires(time);
                uploadTokenResp.setAction(object.getString("action"));

            }
        }
        return uploadTokenResp;
    }

    /**
     * 解析服务福利
     */
    public static ChatWelfareResp parseChatWelfare(String responseData) throws JSONException {
        ChatWelfareResp welfareResp = new ChatWelfareResp();
        JSONObject jsonObject = new JSONObject(responseData);
        // When "welfare" is absent or not an object, every field keeps its default.
        if (jsonObject.optJSONObject("welfare") != null) {
            JSONObject object = jsonObject.optJSONObject("welfare");


            // Only an is_show of 1 marks the welfare as shown; is_chat is stored as the raw
            // integer.
            welfareResp.setShow(object.optInt("is_show") == 1);
            welfareResp.setTime(object.optInt("time"));
            welfareResp.setGive_time(object.optInt("give_time"));

            welfareResp.setIs_chat(object.optInt("is_chat"));

            // icon is set only when present, so a missing key leaves the default rather than an
            // empty string.
            if (object.has("icon")) {
                welfareResp.setIcon(object.optString("icon"));
            }
        }

        return welfareResp;
    }

}
