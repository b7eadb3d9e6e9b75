package unnamed

import app.api.ApiConfig

/** Avatar URLs made from a uid (for users whose own photo is missing or can't be loaded directly), and page ids. */
object AvatarUrlHelper {
    @JvmStatic
    fun getInstance(): AvatarUrlHelper = this

    fun getAvatarUrl(uid: String?): String = buildUrl(uid)

    /** The user's avatar on the API host's file store. */
    @JvmStatic
    fun buildUrl(uid: String?): String = ApiConfig.baseUrl + "files/avatar/" + uid

    /** A unique id for a page opened on [url]. */
    @JvmStatic
    fun createUniqueId(url: String?): String = "${System.currentTimeMillis()}_$url"
}
