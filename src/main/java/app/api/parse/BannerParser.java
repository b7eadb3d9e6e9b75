/*
 * Turns a JSON string into a BannerResp, copying each object in the "items" array into a
 * BannerEntity. Any parse failure, checked or not, escapes unwrapped through sneakyThrow, so the
 * method declares no throws.
 */
package app.api.parse;

import com.sollenix.salvia.api.resp.BannerResp;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class BannerParser {

    @NotNull
    public static BannerResp parseBanner(String data) {
        try {
            BannerResp bannerResp = new BannerResp();
            JSONObject dataObject = new JSONObject(data);
            // When "items" is missing or not an array, the items setter is never called and the
            // response keeps its default list.
            if (dataObject.has("items")) {
                JSONArray itemArray = dataObject.optJSONArray("items");
                if (itemArray != null) {
                    ArrayList<BannerResp.BannerEntity> itemList = new ArrayList<>();
                    for (int i = 0, length = itemArray.length(); i < length; ++i) {
                        JSONObject itemObject = itemArray.optJSONObject(i);
                        // Array slots that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        if (itemObject != null) {
                            BannerResp.BannerEntity bannerEntity = new BannerResp.BannerEntity();
                            bannerEntity.setId(itemObject.optInt("id"));
                            bannerEntity.setTitle(itemObject.optString("title"));
                            bannerEntity.setContent_color(itemObject.optString("content_color"));
                            bannerEntity.setImage(itemObject.optString("image"));
                            bannerEntity.setUri(itemObject.optString("uri"));
                            itemList.add(bannerEntity);

                        }


                    }
                    bannerResp.setItems(itemList);

                }
            }
            return bannerResp;
        } catch (Throwable throwable) {
            // 解析异常不做包装，原样抛给调用方
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The cast to T is unchecked and erased, so a checked exception such as JSONException leaves
     * undeclared; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
