/*
 * Turns a voice-call JSON response into a VoiceConnectedEntity holding status, message, time and
 * an optional list of recharge options; a malformed response throws JSONException from the
 * JSONObject constructor.
 */
package app.api.parse;

import com.sollenix.salvia.entity.VoiceConnectedEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VoiceConnectedParser {

    public static VoiceConnectedEntity parseVoiceConnected(String response) throws JSONException {

        JSONObject object = new JSONObject(response);
        JSONArray jsonArray;
        VoiceConnectedEntity entity = new VoiceConnectedEntity();
        entity.setStatus(object.optInt("status"));
        entity.setMsg(object.optString("msg"));
        entity.setTime(object.optInt("time"));
        // The list is set only when recharge_config is an array. Every element adds one Config,
        // and a non-object element adds one with no fields set, so [{"default":1,"num":30}, 5]
        // gives two entries.
        jsonArray = object.optJSONArray("recharge_config");
        if (jsonArray != null) {
            ArrayList<VoiceConnectedEntity.Config> values = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                VoiceConnectedEntity.Config config = new VoiceConnectedEntity.Config();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    // default counts as true only for exactly 1.
                    config.setDefault(jsonObject.optInt("default") == 1);
                    config.setNum(jsonObject.optInt("num"));
                }
                values.add(config);
            }
            entity.setRecharge_config(values);
        }
        return entity;
    }
}
