/*
 * Builds a LiveQiangEntity from a JSON string, reading its flat fields first and then turning each
 * "recharge_config" entry into a VoiceConnectedEntity.Config; malformed input throws JSONException
 * from the constructor.
 */
package app.api.parse;

import com.sollenix.salvia.entity.LiveQiangEntity;
import com.sollenix.salvia.entity.VoiceConnectedEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LiveQiangParser {

    public static LiveQiangEntity parseLiveQiang(String data) throws JSONException {
        JSONObject jsonObject = new JSONObject(data);
        LiveQiangEntity liveQiangEntity = new LiveQiangEntity();
        liveQiangEntity.setStatus(jsonObject.optString("status"));
        // optDouble yields NaN when "price" is missing or not numeric, while the optInt and
        // optString calls fall back to 0 and an empty string.
        liveQiangEntity.setPrice(jsonObject.optDouble("price"));
        liveQiangEntity.setTime(jsonObject.optInt("time"));
        liveQiangEntity.setChannel(jsonObject.optString("channel"));
        liveQiangEntity.setMsg(jsonObject.optString("msg"));

        JSONArray array = jsonObject.optJSONArray("recharge_config");
        if (array != null) {
            ArrayList<VoiceConnectedEntity.Config> configs = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {

                VoiceConnectedEntity.Config config = new VoiceConnectedEntity.Config();
                JSONObject object = array.optJSONObject(i);
                // A slot that is not an object still adds a default Config, keeping list positions
                // aligned with the array; "default" counts as true only when it equals 1.
                if (object != null) {
                    config.setDefault(object.optInt("default") == 1);
                    config.setNum(object.optInt("num"));
                }
                configs.add(config);

            }
            liveQiangEntity.setRecharge_config(configs);
        }

        return liveQiangEntity;
    }
}
