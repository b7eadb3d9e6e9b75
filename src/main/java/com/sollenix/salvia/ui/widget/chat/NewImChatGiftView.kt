/*
 * Gift chat row. bindGift loads the gift image from attachment.src and renders attachment.content
 * as markup in the title view. Below API 24 the platform parser renders it. Otherwise the markup
 * is passed to s_2.i with a registry of CustomSpanTag handlers. A parsing exception is logged
 * rather than thrown.
 */
package com.sollenix.salvia.ui.widget.chat

import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.s_2
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.attachment.MyCustomAttachment
import com.sollenix.salvia.util.html.CustomSpanTag
import markup.TagHandlerRegistry
import app.media.ImageLoaders

class NewImChatGiftView(activity: AppCompatActivity?) : LinearLayout(activity) {
    var view: View? = View.inflate(activity, R.layout.item_layout_chat_gift, this)

    fun bindGift(attachment: MyCustomAttachment) {
        val imageView = view?.findViewById<ImageView>(R.id.img_gift)
        val textView = view?.findViewById<TextView>(R.id.title)
        // The image load does not depend on the title view being present.
        ImageLoaders.Holder.instance.loadImage(context, attachment.src, imageView)
        if (textView != null) {
            // For example, content "a<bold>b</bold>" becomes "<custom>a<bold>b</bold></custom>".
            val html = "<custom>" + attachment.content + "</custom>"
            var reply: CharSequence? = html
            if (TextUtils.isEmpty(reply)) {
                reply = ""
            } else {
                try {
                    if (Build.VERSION.SDK_INT < 24) {
                        reply = Html.fromHtml(html)
                    } else {
                        // Custom handlers for the inline style tags of the message
                        val spanTags = TagHandlerRegistry()
                        // Each of the eight tag names gets its own new CustomSpanTag instance.
                        spanTags.register("span", CustomSpanTag())
                        spanTags.register("color", CustomSpanTag())
                        spanTags.register("style", CustomSpanTag())
                        spanTags.register("bold", CustomSpanTag())
                        spanTags.register("background-color", CustomSpanTag())
                        spanTags.register("font-weight", CustomSpanTag())
                        spanTags.register("font-size", CustomSpanTag())
                        spanTags.register("font-style", CustomSpanTag())
                        reply = s_2.i(html, spanTags)
                    }
                } catch (e: Exception) {
                    Log.w("NewImChatGiftView", "Gift message markup could not be parsed", e)
                    // Below API 24 a failure leaves reply as the raw markup string, tags included.
                    if (Build.VERSION.SDK_INT >= 24) {
                        reply = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
                    }
                }
            }
            // If parsing with the tag handlers throws, the platform parser renders the text without them.
            textView.text = reply
        }
    }
}
