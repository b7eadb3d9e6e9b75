package app.api.parse

import com.sollenix.salvia.entity.CountryCityEntity
import org.json.JSONObject

/**
 * Reads the dial codes of countryCityCode.json: the list under one key ("hot" or "all").
 */
object CountryCityParser {

    @JvmStatic
    fun parse(json: String, key: String): List<CountryCityEntity> {
        val list = ArrayList<CountryCityEntity>()
        // A missing key gives an empty list.
        val items = JSONObject(json).optJSONArray(key) ?: return list
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: continue
            list.add(
                CountryCityEntity(
                    item.optString("index"),
                    item.optString("cityName"),
                    item.optString("shortName"),
                    item.optString("code")
                )
            )
        }
        return list
    }
}
