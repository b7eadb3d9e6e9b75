/*
 * Turns a voice-call preparation JSON response into a VoicePrepareEntity holding status, channel,
 * message, two tokens, wallet time and an optional list of recharge options. The options reuse
 * VoiceConnectedEntity.Config and are parsed with the same rules as in VoiceConnectedParser.
 */
package app.api.parse;

import com.sollenix.salvia.entity.VoiceConnectedEntity;
import com.sollenix.salvia.entity.VoicePrepareEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VoicePrepareParser {
    public static VoicePrepareEntity parseVoicePrepare(String response) throws JSONException {

        JSONObject object = new JSONObject(response);
        JSONArray jsonArray;
        VoicePrepareEntity entity = new VoicePrepareEntity();
        // A missing scalar key falls back to 0 or an empty string; a malformed response has
        // already thrown at construction.
        entity.setStatus(object.optInt("status"));
        entity.setChannel(object.optString("channel"));
        entity.setMsg(object.optString("msg"));
        entity.setToken(object.optString("token"));
        entity.setToToken(object.optString("to_token"));
        entity.setWallet_time(object.optInt("wallet_time"));
        // recharge_config is set only when it is an array. Every element adds a Config, a
        // non-object element leaves its Config unfilled, and default counts as true only when it
        // equals 1.
        jsonArray = object.optJSONArray("recharge_config");
        if (jsonArray != null) {
            ArrayList<VoiceConnectedEntity.Config> values = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                VoiceConnectedEntity.Config config = new VoiceConnectedEntity.Config();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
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
