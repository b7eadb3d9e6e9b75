/*
 * Converts a profile JSON response into a ProfileEntity by reading one JSONObject from top to
 * bottom. It copies top-level scalars and builds nested entities for the natal chart, audio,
 * bottom buttons, official certification and reward rank. String arrays go through toStringList or
 * an equivalent inline loop. Keys read behind has() are left untouched when absent, while
 * unguarded keys are always written with org.json's fallbacks of zero or an empty string. Each
 * call builds a fresh entity, so calls share no state.
 */
package app.api.parse;

import com.sollenix.salvia.entity.CertificationEntity;
import com.sollenix.salvia.entity.CommentAudioEntity;
import com.sollenix.salvia.entity.InformationListEntity;
import com.sollenix.salvia.entity.ProfileButtonEntity;
import com.sollenix.salvia.entity.ProfileEntity;
import com.sollenix.salvia.entity.RewardRankEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileJsonParser {
    /**
     * Always returns a new list and never null: a null or empty array gives an empty list,
     * otherwise one string per element in order, so ["a","b"] gives [a, b].
     */
    public static ArrayList toStringList(JSONArray jsonArray) {
        ArrayList<String> arrayList = new ArrayList();
        if ( jsonArray != null&& jsonArray.length() != 0) {
            for (int i = 0; i < jsonArray.length(); i++)
                arrayList.add(jsonArray.optString(i));
        }
        return arrayList;
    }
    public static ProfileEntity parseProfile(String response) throws JSONException {
        JSONArray jsonArray;
        // Any throwable, including the JSONException that the JSONObject constructor raises for a
        // malformed response, is caught and passed unchanged to sneakyThrow, so callers see the
        // original exception type.
        try {
            ProfileEntity profile = new ProfileEntity();
            JSONObject object = new JSONObject(response);
            profile.setId(object.optString("id"));
            // uid, name, des and uri are set only when the key exists, so an absent key keeps
            // whatever the new ProfileEntity already holds instead of being overwritten with an
            // empty string.
            if (object.has("uid")) {
                profile.setUid(object.optString("uid"));
            }
            profile.setNickName(object.optString("nickname"));
            if (object.has("name")) {
                profile.setName(object.optString("name"));
            }
            if (object.has("des")) {
                profile.setDes(object.optString("des"));
            }
            if (object.has("uri")) {
                profile.setUri(object.optString("uri"));
            }
            // optInt yields 0 for a missing or non-numeric value, so a missing age or gender
            // cannot be told apart from an explicit 0.
            profile.setAge(object.optInt("age"));
            profile.setGender(object.optInt("gender"));
            profile.setAstroName(object.optString("astro_name"));
            profile.setShengxiao(object.optString("shengxiao"));
            profile.setHometownAddress(object.optString("address"));
            // A missing or empty label array still produces an empty list, because toStringList
            // never returns null.
            profile.setLabel(toStringList(object.optJSONArray("label")));
            profile.setAvatar(object.optString("avatar"));
            profile.setCredit(object.optInt("credit"));
            profile.setLevel(object.optInt("level"));
            profile.setLevelLogo(object.optString("level_logo"));
            profile.setNextLevelExp(object.optInt("next_level_exp"));
            profile.setLevelExp(object.optInt("level_exp"));
            profile.setLevel_up_exp(object.optInt("level_up_exp"));
            profile.setNextLevel(object.optInt("next_level"));
            profile.setFollowingCnt(object.optInt("following_cnt"));
            profile.setFollwerCnt(object.optInt("follower_cnt"));
            profile.setPostCollectionCnt(object.optInt("post_collection_cnt"));
            profile.setAvatar(object.optString("avatar"));
            profile.setStatus(object.optInt("status"));
            profile.setLevelLogo(object.optString("level_logo"));
            // Flags here count as true only for exactly 1: show_age 1 gives true, while 0, 2 or a
            // missing key give false. The explicit default of 0 matches optInt's own fallback.
            profile.setShowAge(object.optInt("show_age", 0) == 1);
            profile.setAchievement(toStringList(object.optJSONArray("achievement")));
            profile.setBadges(toStringList(object.optJSONArray("badges")));
            profile.setDefaultNickName(object.optInt("is_default_nickname") == 1);
            profile.setIntro(object.optString("signature"));
            profile.setProfession(object.optString("profession"));
            profile.setFollow(object.optInt("is_follow") == 1);
            // is_tarotMaster and the other switches that follow are stored as raw ints, unlike the
            // boolean flags above.
            profile.setIs_master(object.optInt("is_tarotMaster"));
            profile.setShow_earnings(object.optInt("show_earnings"));
            profile.setCountry_code(object.optString("country_code"));
            profile.setAscription(object.optInt("ascription"));
            profile.setIs_foreign(object.optInt("is_foreign"));
            profile.setGive_time(object.optInt("give_time"));
            if (object.has("tips_num"))
                profile.setTips_num(object.optInt("tips_num"));

            //星盘
            if (object.has("astro_natal")) {
                // If astro_natal exists but is not an object, for example JSON null, optJSONObject
                // returns null and no natal entity is attached to the profile.
                JSONObject astroNatal = object.optJSONObject("astro_natal");
                InformationListEntity entity = new InformationListEntity();
                if (astroNatal != null) {
                    entity.setPefect_id(astroNatal.optInt("pefect_id"));
                    entity.setBirthday(astroNatal.optString("birthday"));
                    entity.setName(astroNatal.optString("name"));
                    entity.setSex(astroNatal.optInt("sex"));
                    entity.setLng(astroNatal.optString("lng"));
                    entity.setLat(astroNatal.optString("lat"));
                    entity.setCity(astroNatal.optString("city"));
                    // time_zone, sign and shengxiao inside the natal object follow the has() rule,
                    // so an absent key is never written.
                    if (astroNatal.has("time_zone"))
                        entity.setTime_zone(astroNatal.optString("time_zone"));
                    if (astroNatal.has("sign"))
                        entity.setSign(astroNatal.optString("sign"));
                    if (astroNatal.has("shengxiao"))
                        entity.setShengxiao(astroNatal.optString("shengxiao"));


                    profile.setAstro_natal(entity);

                }
            }


            //年代
            if (object.has("era")){
                // era is written only when the key is present; otherwise the profile keeps its
                // existing value.
                profile.setEra(object.optString("era"));
            }

            //解析个人身份标签
            jsonArray = object.optJSONArray("identities");
            // identities and backgrounds are always set, to an empty list when the array is
            // missing.
            ArrayList<String> identities = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    identities.add(jsonArray.optString(i));
                }
            }
            profile.setIdentities(identities);

            //主页语音和背景
            profile.setSet_audio(object.optInt("set_audio"));
            // The backgrounds list is filled whatever value set_backgrounds holds; the two are
            // read independently.
            profile.setSet_backgrounds(object.optInt("set_backgrounds"));
            jsonArray = object.optJSONArray("backgrounds");
            ArrayList<String> backgrounds = new ArrayList<>();
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    backgrounds.add(jsonArray.optString(i));
                }
            }
            profile.setBackgrounds(backgrounds);

            // Audio is attached only when "audio" holds an object; otherwise setAudio is never
            // called.
            JSONObject audio = object.optJSONObject("audio");
            if (audio!=null) {
                CommentAudioEntity audioEntity = new CommentAudioEntity();
                audioEntity.setAudioUrl(audio.optString("audio_url"));
                audioEntity.setAudioMins(audio.optInt("audio_mins"));
                profile.setAudio(audioEntity);
            }

            //底部按钮
            jsonArray = object.optJSONArray("bottom_buttons");
            // Unlike identities, the button list is set only when the array exists. Elements that
            // are not objects are skipped, so ["x", {"name":"A"}] yields one button.
            if (jsonArray != null) {
                ArrayList<ProfileButtonEntity> list = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject == null)
                        continue;
                    ProfileButtonEntity buttonEntity = new ProfileButtonEntity();
                    buttonEntity.setName(jsonObject.optString("name"));
                    buttonEntity.setUri(jsonObject.optString("uri"));
                    buttonEntity.setLive_status(jsonObject.optInt("live_status"));
                    list.add(buttonEntity);
                }
                profile.setBottom_buttons(list);
            }

            //官方认证
            if (object.optJSONObject("official_certification") != null) {
                // Reading the key a second time returns the same object that passed the null test.
                JSONObject official_certificationObject = object.optJSONObject("official_certification");
                CertificationEntity certificationEntity = new CertificationEntity();
                certificationEntity.setLabel(official_certificationObject.optString("label"));
                JSONArray itemsArray = official_certificationObject.optJSONArray("items");
                ArrayList<CertificationEntity.MyItem> myItemArrayList = new ArrayList<>();
                // The items and marks lists are set only when their arrays exist. getJSONObject
                // throws JSONException for any element that is not an object, which ends the whole
                // parse through the catch below.
                if (itemsArray != null) {
                    for (int i = 0; i < itemsArray.length(); i++) {
                        CertificationEntity.MyItem myItem = new CertificationEntity.MyItem();
                        JSONObject jsonObject = itemsArray.getJSONObject(i);
                        myItem.setName(jsonObject.optString("name"));
                        myItem.setUri(jsonObject.optString("uri"));
                        // exp, credit, level_name and next_level_distance are read as strings, and
                        // optString converts numeric values into their text form.
                        myItem.setExp(jsonObject.optString("exp"));
                        myItem.setCredit(jsonObject.optString("credit"));
                        myItem.setLevel_name(jsonObject.optString("level_name"));
                        myItem.setNext_level_distance(jsonObject.optString("next_level_distance"));
                        myItemArrayList.add(myItem);
                    }
                    certificationEntity.setList(myItemArrayList);
                }
                JSONArray marksArray = official_certificationObject.optJSONArray("marks");
                ArrayList<CertificationEntity.Mark> markArrayList = new ArrayList<>();
                if (marksArray != null) {
                    for (int i = 0; i < marksArray.length(); i++) {
                        JSONObject jsonObject = marksArray.getJSONObject(i);
                        CertificationEntity.Mark mark = new CertificationEntity.Mark();

                        mark.setId(jsonObject.optInt("id"));
                        mark.setKeyword(jsonObject.optString("keyword"));
                        mark.setCount(jsonObject.optInt("count"));
                        markArrayList.add(mark);
                    }
                    certificationEntity.setMarks(markArrayList);
                }
                profile.setCertificationEntity(certificationEntity);
            }

            // Reward rank is attached whenever the key exists; if its value is not an object, the
            // attached entity has none of its fields set.
            if (object.has("reward_rank")) {
                RewardRankEntity rewardRankEntity = new RewardRankEntity();
                JSONObject rewardRank = object.optJSONObject("reward_rank");
                if (rewardRank != null) {
                    rewardRankEntity.setReward_count(rewardRank.optInt("reward_count"));
                    rewardRankEntity.setUri(rewardRank.optString("uri"));
                    ArrayList<String> fansAvatar = new ArrayList<>();
                    JSONArray fansArray = rewardRank.optJSONArray("fans_avatar");
                    if (fansArray != null) {
                        for (int i = 0; i < fansArray.length(); i++) {
                            fansAvatar.add(fansArray.optString(i));
                        }
                    }
                    // fans_avatar is always set once the rank object exists, and it is empty when
                    // the array is missing.
                    rewardRankEntity.setFans_avatar(fansAvatar);
                }
                profile.setRewardRankEntity(rewardRankEntity);
            }

            return profile;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable (including checked JSONException) without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // is. The RuntimeException return type lets callers write "throw sneakyThrow(...)", and
        // the method never actually returns.
        throw (T) throwable;
    }

}
