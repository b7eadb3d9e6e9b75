package app.api.parse

import com.google.gson.Gson
import com.sollenix.salvia.api.resp.SnsInfoResp

/**
 * 解析登录结果（设备、Google、Facebook 登录的应答）。
 */
object JsonParser {

    /** The account of a login reply; fields the reply lacks keep SnsInfoResp's defaults. */
    @JvmStatic
    fun parseSnsInfo(json: String): SnsInfoResp = Gson().fromJson(json, SnsInfoResp::class.java)
}
