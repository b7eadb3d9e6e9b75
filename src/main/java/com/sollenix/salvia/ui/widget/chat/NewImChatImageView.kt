/*
 * Image chat row. bindImage sizes the given imageView from the attachment's width and height
 * through AppHelper.calcScaledSize, using a third of the screen width as the bound, then loads url
 * into it.
 */
package com.sollenix.salvia.ui.widget.chat

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.widget.MyRoundImageView
import display.DensityUtils
import app.util.AppHelper
import app.util.ImageUtils

class NewImChatImageView(activity: AppCompatActivity?) :
    LinearLayout(activity) {

    var contentView: View?

    init {
        contentView = inflate(activity, R.layout.layout_chat_image, this)
    }

    fun bindImage(attachment: ImageAttachment, url: String?, imageView: MyRoundImageView) {
        // Scale the image to at most a third of the screen size
        val size: Pair<Int?, Int?> = AppHelper.calcScaledSize(
            attachment.width,
            attachment.height,
            DensityUtils.getScreenWidth(this.context) / 3
        )
        // Both parts of the pair must be non-null, or !! throws.
        val width = size.first!!
        val height = size.second!!
        // The params are changed in place and no layout is requested here. If the view has no
        // params yet, no size is set.
        imageView.layoutParams?.width = width
        imageView.layoutParams?.height = height
        ImageUtils.loadImage(imageView, url)
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
