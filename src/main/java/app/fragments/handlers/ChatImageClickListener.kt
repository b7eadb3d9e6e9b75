package app.fragments.handlers

import android.app.Activity
import android.text.TextUtils
import android.view.View
import app.util.AppHelper
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.RecommendChatListResp
import com.sollenix.salvia.ui.fragment.HomeFragment
import com.sollenix.salvia.ui.widget.chat.ImChatImageView
import java.util.HashMap

/**
 * The two constructors fill the same fields with different types. `action` records which one ran,
 * and onClick casts `context` and `data` back to match it.
 */
class ChatImageClickListener : View.OnClickListener {
    private val action: Int
    private val data: Any
    private val context: Any
    private val itemPosition: Int

    constructor(
        postFragment: HomeFragment, posts: ArrayList<*>, position: Int,
    ) {
        this.action = ACTION_POST_LINK
        // Here itemPosition is an index into posts.
        this.itemPosition = position
        this.context = postFragment
        this.data = posts
    }

    constructor(imageUrl: String, uid: Int, view: ImChatImageView) {
        this.action = ACTION_IMAGE_LINK
        // Here itemPosition holds a user id, not a list position.
        this.itemPosition = uid
        this.context = imageUrl
        this.data = view
    }

    override fun onClick(v: View?) {
        when (action) {
            ACTION_POST_LINK -> {
                val postFragment = context as HomeFragment
                val posts = data as java.util.ArrayList<RecommendChatListResp.ModelEntity>
                // The index must still be valid when clicked, or get throws
                // IndexOutOfBoundsException.
                val post = posts[itemPosition]
                AppHelper.openUri(postFragment.activity, post.uri)
            }

            /**
             * 用户图片点击
             */
            ACTION_IMAGE_LINK -> {
                val imageUrl = context as String
                val chatImageView = data as ImChatImageView
                // With no image URL, the user's homepage opens through the app scheme, with the
                // uid passed through urlEncodeJsonParams as the intent query.
                if (TextUtils.isEmpty(imageUrl)) {
                    val params = HashMap<String, Any>()
                    params["uid"] = itemPosition
                    val result: String = AppHelper.urlEncodeJsonParams(params)
                    // The view's context must be an Activity, or the cast throws
                    // ClassCastException.
                    AppHelper.openUri(
                        chatImageView.context as Activity, chatImageView.resources
                            .getString(R.string.scheme_name) + "://homepage?intent=" + result
                    )
                } else {
                    AppHelper.openUri(chatImageView.context as Activity, imageUrl)
                }
            }

        }
    }

    companion object {
        private const val ACTION_POST_LINK = 0
        private const val ACTION_IMAGE_LINK = 1
    }
}
