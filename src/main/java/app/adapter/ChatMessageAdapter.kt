/*
 * Binds a list of chat entries to RecyclerView rows, picking a received or sent row layout for
 * each entry and then building a bubble view for the message type inside that row's content
 * container. onBindViewHolder clears the row's content and tip containers and points the shared
 * timeView at the row's timestamp view. It then decides whether a timestamp is shown and
 * dispatches on msgType to one add*Message builder. Each builder sets avatar, content and tip
 * visibility, creates a new bubble view, aligns it with alignLayout and adds it to the container.
 */
package app.adapter

import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.content.res.ColorStateList

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import app.fragments.handlers.ChatImageClickListener
import app.media.ImageLoaders
import app.util.ImageUtils
import app.format.TimeFormatter
import sticker.EmojiConfig
import compat.ContextColorCompat

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.NewImChatBean
import com.sollenix.salvia.entity.attachment.CustomAttachment
import com.sollenix.salvia.entity.attachment.HrefAttachment
import com.sollenix.salvia.entity.attachment.MyCustomAttachment
import com.sollenix.salvia.ui.activity.ActionClickListener
import com.sollenix.salvia.ui.activity.GenericClickListener
import com.sollenix.salvia.ui.activity.MultiActionClickListener
import com.sollenix.salvia.ui.activity.MultiActionClickListener2
import com.sollenix.salvia.ui.widget.MyCircleImageView
import com.sollenix.salvia.ui.widget.MyRoundImageView
import com.sollenix.salvia.ui.widget.chat.ImChatImageView
import com.sollenix.salvia.ui.widget.chat.ImChatRecommendView
import com.sollenix.salvia.ui.widget.chat.NewImChatCardView
import com.sollenix.salvia.ui.widget.chat.NewImChatGiftView
import com.sollenix.salvia.ui.widget.chat.NewImChatHrefView
import com.sollenix.salvia.ui.widget.chat.NewImChatImageView
import com.sollenix.salvia.ui.widget.chat.NewImChatQuestionView
import com.sollenix.salvia.ui.widget.chat.NewImChatTextView
import com.sollenix.salvia.ui.widget.chat.NewImChatTipView
import com.sollenix.salvia.ui.widget.chat.NewImChatVideoView
import com.sollenix.salvia.ui.widget.chat.NewImChatView
import com.sollenix.salvia.ui.widget.chat.NewImChatVoiceView
import com.sollenix.salvia.util.MyClickURLSpan

/**
 * Adapter whose rows are driven by the public messages list; callers change that list directly, so
 * they must also notify the adapter themselves.
 */
class ChatMessageAdapter(
    val activity: AppCompatActivity
) : RecyclerView.Adapter<ChatMessageAdapter.MessageViewHolder>() {

    /**
     * Points at the timestamp view of the row being bound, and is reassigned on every bind.
     * showTimeIfNeeded, showTime and the fallback branch of addCustomMessage all write through it,
     * so they must run after onBindViewHolder has set it for the current row.
     */
    var timeView: TextView? = null
    /**
     * Backing list; getItemViewType and onBindViewHolder index into it by adapter position, and
     * entries are read with safe calls.
     */
    val messages: ArrayList<NewImChatBean> = arrayListOf()
    var isEditable = false
    var isGroupChat = false

    var lastPosition: Int? = null

    var isLoadingMore = false

    /**
     * Callback slot for voice bubble taps, held here so that code given this adapter can reach it.
     */
    var voiceListener: VoiceClickListener? = null
    /**
     * Five minutes in milliseconds (5 * 60 * 1000 = 300000); a gap larger than this between
     * neighbouring messages starts a new timestamp.
     */
    val timeIntervalMs = 5 * 60 * 1000L

    override fun getItemCount(): Int = messages.size

    /**
     * Returns 1 for a received message and 2 for everything else, including an entry whose
     * isReceivedMessage call is skipped by the safe call; onCreateViewHolder and onBindViewHolder
     * both branch on these two values.
     */
    override fun getItemViewType(position: Int): Int {
        val message = messages[position]
        return if (message?.isReceivedMessage() == true) 1 else 2
    }


    /**
     * Inflates the received row layout for type 1 and the sent row layout for any other type,
     * without attaching it to the parent, as RecyclerView requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        return if (viewType == 1) {
            ReceivedViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_chat_list_other, parent, false)
            )
        } else {
            SentViewHolder(
                LayoutInflater.from(activity).inflate(R.layout.item_chat_list_self, parent, false)
            )
        }
    }

    /**
     * Rebuilds a row's content from scratch on each bind. The row is recycled, so earlier bubbles
     * are removed before the builder for the new message type adds its own. An entry without an
     * IMMessage returns before anything in the row is touched.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = messages[position]?.message ?: return
        val itemView = holder.itemView
        val itemViewType = holder.itemViewType
        val tipsLayout = holder.tipLayout
        // Received branch: uses the other-side avatar, time view and content layout.
        if (itemViewType == 1) {
            val avatarView = holder.otherAvatar
            ImageUtils.loadAvatar(avatarView, message.fromAccount)
            // Must come before showTimeIfNeeded, which writes through timeView.
            timeView = holder.otherTimeView
            showTimeIfNeeded(position, message.time)
            val contentLayout = holder.otherContentLayout
            // Clearing both containers keeps bubbles from a recycled row from piling up under the
            // new one.
            contentLayout.removeAllViews()
            tipsLayout.removeAllViews()
            when (message.msgType) {
                MsgTypeEnum.text -> {
                    addTextMessage(contentLayout, holder.otherAvatar, tipsLayout, message.content, false)
                }
                MsgTypeEnum.image -> {
                    addImageMessage(contentLayout, holder.otherAvatar, tipsLayout, message, false)
                }
                MsgTypeEnum.video -> {
                    addVideoMessage(contentLayout, holder.otherAvatar, tipsLayout, message, false)
                }
                MsgTypeEnum.audio -> {
                    addVoiceMessage(contentLayout, holder.otherAvatar, tipsLayout, message, false)
                }
                MsgTypeEnum.tip -> {
                    // Tip messages hide the avatar and content container and show the tip
                    // container instead.
                    addTipMessage(avatarView, contentLayout, tipsLayout, message.content)
                }
                MsgTypeEnum.custom -> {
                    addCustomMessage(contentLayout, holder.otherAvatar, tipsLayout, message.attachment, false)
                }
                else -> return
            }

            // The avatar click handler receives the adapter and the row view.
            avatarView.setOnClickListener(MultiActionClickListener2(3, this, itemView))
        } else if (itemViewType == 2) {


            // Sent branch: mirrors the received branch using the self-side views; the avatar is
            // loaded only when the view was found.
            val selfAvatarView = holder.selfAvatar
            if (selfAvatarView != null) {
                ImageUtils.loadAvatar(selfAvatarView, message.fromAccount)
            }
            timeView = holder.selfTimeView

            showTimeIfNeeded(position, message.time)
            val contentLayout = holder.selfContentLayout
            contentLayout.removeAllViews()
            tipsLayout.removeAllViews()

            when (message.msgType) {
                MsgTypeEnum.text -> {
                    addTextMessage(contentLayout, holder.selfAvatar, tipsLayout, message.content, true)
                }
                MsgTypeEnum.image -> {
                    addImageMessage(contentLayout, holder.selfAvatar, tipsLayout, message, true)
                }
                MsgTypeEnum.video -> {
                    addVideoMessage(contentLayout, holder.selfAvatar, tipsLayout, message, true)
                }
                MsgTypeEnum.audio -> {
                    addVoiceMessage(contentLayout, holder.selfAvatar, tipsLayout, message, true)
                }
                MsgTypeEnum.tip -> {
                    addTipMessage(selfAvatarView, contentLayout, tipsLayout, message.content)
                }
                MsgTypeEnum.custom -> {
                    addCustomMessage(contentLayout, holder.selfAvatar, tipsLayout, message.attachment, true)
                }
                else -> return
            }
        }
    }


    /**
     * Shows a timestamp when the previous entry is more than timeIntervalMs older, and hides it
     * otherwise. Example: previous at 10:00:00 and current at 10:06:00 gives a gap of 360000 ms,
     * which is over 300000, so the time is shown. A gap of exactly five minutes is not over the
     * limit, so the time is hidden.
     */
    fun showTimeIfNeeded(position: Int, currentTime: Long) {

        val list = messages

        // The first row, or a row whose previous entry is null, shows the time of the first
        // message in the list rather than currentTime.
        if (position == 0 || list.get(position - 1) == null) {
            list[0]?.message?.let { showTime(it.time) }
        } else {
            val previousMessage = list[position - 1]?.message
            // If the previous entry has no message, the method returns and leaves the time view as
            // the recycled row had it.
            val previousTime = previousMessage?.time ?: return
            if (currentTime - previousTime > timeIntervalMs) {
                showTime(currentTime)
            } else {
                timeView?.visibility = View.GONE
            }
        }

    }

    /**
     * Makes the current timeView visible, styles it as 12sp gray text and fills it with the
     * timestamp formatted by TimeFormatter.
     */
    fun showTime(timestamp: Long) {
        timeView?.visibility = View.VISIBLE
        timeView?.setTextColor(
            ContextColorCompat.getColor(activity, R.color.text_gray_dark)
        )
        timeView?.textSize = 12f
        timeView?.text = activity?.let { TimeFormatter.formatTime(it, timestamp) }
    }

    /**
     * Builds a text bubble. Sent messages get the self background with white text, and received
     * ones get the other background with con_text_1 text. Both use 14sp text.
     */
    fun addTextMessage(
        contentLayout: ConstraintLayout,
        avatarView: MyCircleImageView?,
        tipsLayout: ConstraintLayout?,
        text: String?,
        isSelf: Boolean
    ) {
        contentLayout.visibility = View.VISIBLE
        avatarView?.visibility = View.VISIBLE
        tipsLayout?.visibility = View.GONE

        val textView = NewImChatTextView(activity)
        alignLayout(textView, isSelf)
        val layout = textView.contentView?.findViewById<LinearLayout>(R.id.rootLayout)
        val tvContent = textView.contentView?.findViewById<TextView>(R.id.tv_text)
        if (isSelf) {
            layout?.background = textView.context.getDrawable(R.drawable.me_option_bg_chat)
            tvContent?.setTextColor(
                ContextColorCompat.getColor(
                    textView.context,
                    R.color.white
                )
            )
        } else {
            layout?.background = textView.context.getDrawable(R.drawable.chat_option_bg)
            tvContent?.setTextColor(
                ContextColorCompat.getColor(
                    textView.context,
                    R.color.con_text_1
                )
            )
        }
        tvContent?.textSize = 14f
        if (text != null) {
            // Only text containing both '[' and ']' anywhere, in either order, goes to EmojiConfig
            // to be rendered; other text is set as is. Null text leaves the bubble empty.
            if (text.contains("[") && text.contains("]")) {
                EmojiConfig.setEmojiText(textView.context, tvContent, text)
            } else {
                tvContent?.text = text
            }
        }
        contentLayout.addView(textView)

    }

    /**
     * Builds an image bubble. For a sent message it always tries to bind. For a received one it
     * binds only once the attachment status is transferred; before that, the empty bubble is still
     * added.
     */
    fun addImageMessage(
        contentLayout: ConstraintLayout,
        avatarView: MyCircleImageView?,
        tipsLayout: ConstraintLayout?,
        message: IMMessage,
        isSelf: Boolean
    ) {
        contentLayout.visibility = View.VISIBLE
        avatarView?.visibility = View.VISIBLE
        tipsLayout?.visibility = View.GONE
        val imageView = NewImChatImageView(activity)
        alignLayout(imageView, isSelf)
        val layout = imageView.contentView?.findViewById<MyRoundImageView>(R.id.chat_img)
        // The click listener is given the message and the bubble view.
        imageView.setOnClickListener(GenericClickListener(7, message, imageView))

        var url: String? = null
        // Source order for both branches: remote url first, then thumbUrl, then the local path; if
        // all are empty, nothing is bound.
        if (isSelf){
            // Casts without checking, so this relies on image-type messages carrying an
            // ImageAttachment.
            val imageAttachment = message.attachment as ImageAttachment
            if (!imageAttachment.url.isNullOrEmpty()){
                url = imageAttachment.url
            }else if(!imageAttachment.thumbUrl.isNullOrEmpty()){
                url = imageAttachment.thumbUrl
            }else if(!imageAttachment.path.isNullOrEmpty()){
                url = imageAttachment.path
            }
            if (url != null && layout != null){
                imageView.bindImage(
                    imageAttachment,
                    url, layout
                )
            }

        }else if (message.attachStatus == AttachStatusEnum.transferred){


            val imageAttachment = message.attachment as ImageAttachment
            if (!imageAttachment.url.isNullOrEmpty()){
                url = imageAttachment.url
            }else if(!imageAttachment.thumbUrl.isNullOrEmpty()){
                url = imageAttachment.thumbUrl
            }else if(!imageAttachment.path.isNullOrEmpty()){
                url = imageAttachment.path
            }

            if (url != null && layout != null) {
                imageView.bindImage(
                    imageAttachment,
                    url, layout
                )
            }
        }
        contentLayout.addView(imageView)

    }

    /**
     * Builds a video bubble showing a thumbnail; as with images, a received message is bound only
     * after its attachment is transferred.
     */
    fun addVideoMessage(
        contentLayout: ConstraintLayout,
        avatarView: MyCircleImageView?,
        tipsLayout: ConstraintLayout?,
        message: IMMessage,
        isSelf: Boolean
    ) {
        contentLayout.visibility = View.VISIBLE
        avatarView?.visibility = View.VISIBLE
        tipsLayout?.visibility = View.GONE
        val videoView = NewImChatVideoView(activity)
        alignLayout(videoView, isSelf)
        val imageView = videoView.contentView?.findViewById<MyRoundImageView>(R.id.iv_chat_video)
        videoView.setOnClickListener(com.google.android.material.snackbar.a_2(9, message, videoView))
        var url: String? = null
        // Sent videos prefer the local thumbnail file, prefixed with the file scheme so the loader
        // treats it as a file URI, and fall back to thumbUrl.
        if (isSelf) {
            val videoAttachment = message.attachment as VideoAttachment
            if(!videoAttachment.thumbPath.isNullOrEmpty()){
                url = "file://" + videoAttachment.thumbPath
            }else if (!videoAttachment.thumbUrl.isNullOrEmpty()){
                url = videoAttachment.thumbUrl
            }
            if (url != null && imageView != null) {
                videoView.bindVideo(
                    videoAttachment,
                    url, imageView
                )
            }
        } else if (message.attachStatus == AttachStatusEnum.transferred) {
            // Received videos prefer thumbUrl and fall back to thumbPath, which is passed without
            // the file scheme prefix.
            val videoAttachment = message.attachment as VideoAttachment
            if (!videoAttachment.thumbUrl.isNullOrEmpty()){
                url = videoAttachment.thumbUrl
            }else if (!videoAttachment.thumbPath.isNullOrEmpty()){
                url = videoAttachment.thumbPath
            }

            if (url != null) {
                videoAttachment.duration
                if (imageView != null) {
                    videoView.bindVideo(
                        videoAttachment,
                        url, imageView
                    )
                }
            }
        }
        contentLayout.addView(videoView)

    }

    /**
     * Builds a voice bubble and mirrors its icon and duration label with ConstraintSet, so a sent
     * bubble reads label then icon from the right and a received one reads icon then label from
     * the left.
     */
    fun addVoiceMessage(
        contentLayout: ConstraintLayout,
        avatarView: MyCircleImageView?,
        tipsLayout: ConstraintLayout?,
        message: IMMessage,
        isSelf: Boolean
    ) {
        contentLayout.visibility = View.VISIBLE
        avatarView?.visibility = View.VISIBLE
        tipsLayout?.visibility = View.GONE
        val voiceView = NewImChatVoiceView(activity)
        alignLayout(voiceView, isSelf)
        // The voice view keeps its side and its icon view so it can use them later.
        voiceView.isSelf = isSelf
        val layout = voiceView.contentView?.findViewById<ConstraintLayout>(R.id.root_voice)
        voiceView.voiceImage = voiceView.contentView?.findViewById(R.id.iv_voice_chat)
        val tvDuration = voiceView.contentView?.findViewById<TextView>(R.id.tv_voice_duration)
        // The set copies the layout's current constraints first, so the connections below change
        // only the icon and the duration label.
        val set = ConstraintSet()
        set.clone(layout)
        if (isSelf) {
            layout?.background = voiceView.context.getDrawable(R.drawable.me_option_bg_chat)
            voiceView.voiceImage?.setImageDrawable(
                voiceView.context.getDrawable(R.drawable.ic_volume_unmute)
            )
            voiceView.voiceImage?.imageTintList = ColorStateList.valueOf(
                ContextColorCompat.getColor(voiceView.context, R.color.con_text_1)
            )
            val voiceImage = voiceView.voiceImage
            if (voiceImage != null) {
                // In ConstraintSet, 2 is RIGHT, 1 is LEFT and 0 is the parent, so this pins the
                // icon's right edge to the parent's right.
                set.connect(voiceImage.id, 2, 0, 2)
            }
            if (tvDuration != null) {
                val id = tvDuration.id
                val image = voiceView.voiceImage
                if (image != null) {
                    // Puts the label's right edge against the icon's left edge, keeping the label
                    // just inside the icon.
                    set.connect(id, 2, image.id, 1)
                }
            }
            tvDuration?.setTextColor(
                ContextColorCompat.getColor(voiceView.context, R.color.con_text_1)
            )
            // Margins are set after applyTo so that the values the set copied in clone do not
            // replace them.
            set.applyTo(layout)
            // Unchecked cast: this expects the duration label to be found and to sit inside a
            // ConstraintLayout.
            val layoutParams = tvDuration?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(
                0, 0, voiceView.context.resources.getDimension(R.dimen.spaceMedium).toInt(), 0
            )
            tvDuration?.layoutParams = layoutParams
        } else {
            layout?.background = voiceView.context.getDrawable(R.drawable.chat_option_bg)
            voiceView.voiceImage?.setImageDrawable(
                voiceView.context.getDrawable(R.drawable.ic_volume_unmute_left)
            )
            voiceView.voiceImage?.imageTintList = ColorStateList.valueOf(
                ContextColorCompat.getColor(voiceView.context, R.color.white)
            )
            val voiceImage = voiceView.voiceImage
            if (voiceImage != null) {
                // Received side: the icon's left edge is pinned to the parent's left edge, and the
                // label's left edge sits against the icon's right edge.
                set.connect(voiceImage.id, 1, 0, 1)
            }
            if (tvDuration != null) {
                val id = tvDuration.id
                val image = voiceView.voiceImage
                if (image != null) {
                    set.connect(id, 1, image.id, 2)
                }
            }
            tvDuration?.setTextColor(
                ContextColorCompat.getColor(voiceView.context, R.color.white)
            )
            set.applyTo(layout)
            val layoutParams = tvDuration?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(
                voiceView.context.resources.getDimension(R.dimen.spaceMedium).toInt(), 0, 0, 0
            )
            tvDuration?.layoutParams = layoutParams
        }
        // The audio duration is in milliseconds and is divided as a Long, so fractions are
        // dropped; for example, 5900 ms becomes 5 and shows as "5s".
        val durationSeconds = (message.attachment as AudioAttachment).duration / 1000
        val duration1 = (durationSeconds).toInt()
        tvDuration?.text = duration1.toString() + "s"
        contentLayout.addView(voiceView)
        // The tap handler receives the adapter, the voice view and the message.
        voiceView.setOnClickListener(ActionClickListener(this, 1, voiceView, message))

    }

    /**
     * Builds a centred system tip in the tip container, hiding the avatar and content container.
     * Plain tips are parsed as HTML and their links are made clickable.
     */
    fun addTipMessage(
        avatarView: MyCircleImageView?,
        contentLayout: ConstraintLayout?,
        tipsLayout: ConstraintLayout?, text: String?
    ) {
        avatarView?.visibility = View.GONE
        contentLayout?.visibility = View.GONE
        tipsLayout?.visibility = View.VISIBLE
        val tipView = NewImChatTipView(activity)
        // Full width plus horizontal centre gravity is what centres the tip in the row.
        tipView.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        tipView.gravity = Gravity.CENTER_HORIZONTAL
        val layout = tipView.contentView?.findViewById<LinearLayout>(R.id.rootLayout)
        val content = tipView.contentView?.findViewById<TextView>(R.id.tv_text)
        layout?.background = tipView.context.getDrawable(R.drawable.tips_bg)
        if (text != null) {
            // Tips with bracket pairs go through EmojiConfig only, so HTML parsing and link
            // handling are skipped for them.
            if (text.contains("[") && text.contains("]")) {
                EmojiConfig.setEmojiText(tipView.context, content, text)
            } else {
                // The scifateplus token is replaced with the robot_tip string before the HTML is
                // parsed, so markup inside that string is parsed as well.
                if (text.contains("scifateplus")) {

                    val tipTxt =
                        tipView.context.getString(R.string.robot_tip)

                    val replace = text.replace("scifateplus", tipTxt)
                    content?.text = Html.fromHtml(replace)
                } else {
                    content?.text = Html.fromHtml(text)
                }
                content?.setLinkTextColor(
                    ContextColorCompat.getColor(
                        tipView.context,
                        R.color.con_text_1
                    )
                )
                // LinkMovementMethod is what lets taps on link spans reach their click handlers
                // inside a TextView.
                content?.movementMethod = LinkMovementMethod.getInstance()

                if (content != null) {
                    // swap the plain URL spans for MyClickURLSpan so link clicks go through it
                    MyClickURLSpan.appContext = tipView.context
                    content.movementMethod = LinkMovementMethod.getInstance()
                    if (content.text is Spannable) {
                        val spannable = content.text as Spannable
                        val spans = spannable.getSpans(0, spannable.length, URLSpan::class.java)
                        // Each replacement keeps the original span's url and start and end
                        // offsets, and is set with no flags.
                        for (span in spans) {
                            val spanStart = spannable.getSpanStart(span)
                            val spanEnd = spannable.getSpanEnd(span)
                            spannable.removeSpan(span)
                            spannable.setSpan(MyClickURLSpan(span.url), spanStart, spanEnd, 0)
                        }
                        // Clearing autoLinkMask stops the TextView from re-scanning the text and
                        // adding its own URL spans over the replacements.
                        content.autoLinkMask = 0
                        content.text = spannable
                    }
                }
            }
        }
        tipsLayout?.addView(tipView)
    }

    /**
     * Builds a bubble for a custom attachment according to its type string. Avatar and content are
     * made visible first, so a null attachment returns with an empty, visible content container.
     */
    fun addCustomMessage(contentLayout: ConstraintLayout,avatarView: MyCircleImageView?,
                         tipsLayout: ConstraintLayout?,attachment: MsgAttachment?, isSelf: Boolean) {
        contentLayout.visibility = View.VISIBLE
        avatarView?.visibility = View.VISIBLE
        tipsLayout?.visibility = View.GONE
        if (attachment == null) {
            return
        }
        try{

            // Each branch casts to the concrete attachment class it expects. A class that does not
            // match throws, and the catch below swallows it, which leaves the row without a
            // bubble.
            when (((attachment) as CustomAttachment).type) {


                "chat" -> {
                    val customAttachment = (attachment) as MyCustomAttachment
                    val newImChatView = NewImChatView(activity)
                    alignLayout(newImChatView, isSelf)
                    newImChatView.bindAttachment(customAttachment)
                    contentLayout.addView(newImChatView)

                }

                "image" -> {
                    val customAttachment = (attachment) as MyCustomAttachment
                    val imView = ImChatImageView(activity)
                    alignLayout(imView, isSelf)
                    val src: String = customAttachment.src
                    val uri: String = customAttachment.uri
                    val uid = customAttachment.uid
                    val imgView = imView.contentView?.findViewById<ImageView>(R.id.chat_img)
                    if (imgView != null) {
                        // Loads the image from src through the shared loader. The click listener
                        // gets uri and uid instead, so the displayed source and the tap target can
                        // differ.
                        ImageLoaders.Holder.instance.loadImage(imView.context, src, imgView)
                    }
                    imgView?.setOnClickListener(ChatImageClickListener(uri, uid, imView))
                    contentLayout.addView(imView)

                }

                "recommend" -> {
                    val customAttachment = (attachment) as MyCustomAttachment

                    val imChatRecommendView = ImChatRecommendView(activity)
                    alignLayout(imChatRecommendView, isSelf)
                    imChatRecommendView.bindRecommend(customAttachment)
                    contentLayout.addView(imChatRecommendView)

                }

                "question" -> {
                    val customAttachment = (attachment) as MyCustomAttachment
                    val questionView = NewImChatQuestionView(activity)
                    alignLayout(questionView, isSelf)
                    val textView = questionView.contentView?.findViewById<TextView>(R.id.textView)
                    textView?.text = customAttachment.content
                    // The click handler receives the question attachment and its view.
                    questionView.setOnClickListener(MultiActionClickListener(6, customAttachment, questionView))
                    contentLayout.addView(questionView)

                }

                "card" -> {
                    val customAttachment = (attachment) as MyCustomAttachment
                    val imChatCardView = NewImChatCardView(activity)
                    // Binding before alignment has no effect on the result, because alignLayout
                    // only sets layout params and gravity.
                    imChatCardView.bindCard(customAttachment)
                    alignLayout(imChatCardView, isSelf)
                    contentLayout.addView(imChatCardView)

                }

                "gift" -> {
                    val customAttachment = (attachment) as MyCustomAttachment
                    val imChatGiftView = NewImChatGiftView(activity)
                    alignLayout(imChatGiftView, isSelf)
                    imChatGiftView.bindGift(customAttachment)
                    contentLayout.addView(imChatGiftView)

                }

                "href" -> {
                    // href is the one type read as an HrefAttachment; its view is bound only when
                    // customMsg is present, but it is added either way.
                    val customAttachment = (attachment) as HrefAttachment
                    val hrefView = NewImChatHrefView(activity)
                    alignLayout(hrefView, isSelf)
                    val customMsg = customAttachment.customMsg
                    if (customMsg != null) {
                        hrefView.bindHref(customMsg)
                    }
                    contentLayout.addView(hrefView)

                }

                else -> {
                    // unknown or missing type: hide the whole row
                    timeView?.visibility=View.GONE
                    // Relies on timeView having been set for this row by onBindViewHolder just
                    // before this call.
                    contentLayout.visibility=View.GONE
                    avatarView?.visibility=View.GONE
                }
            }
        }catch (e:java.lang.Exception){
            // a malformed attachment is skipped
        }

    }


    companion object {
        /**
         * Gives the bubble full width so that its gravity, not its own size, decides whether its
         * content sits at the end or the start.
         */
        fun alignLayout(view: LinearLayout, isSelf: Boolean) {
            view.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            view.gravity = if (isSelf) {
                Gravity.END // 自己发送的消息靠右对齐
            } else {
                Gravity.START // 接收的消息靠左对齐
            }
        }
    }

    /**
     * Callback contract for voice bubble taps, receiving the bubble view and its message.
     */
    interface VoiceClickListener {
        fun onVoiceClick(voiceView: NewImChatVoiceView, message: IMMessage)
    }

    /**
     * Looks up the views of both the sent and received row layouts by id; onBindViewHolder reads
     * only the set that matches the row's view type, plus tipLayout for both.
     */
    open class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val selfAvatar = view.findViewById<MyCircleImageView>(R.id.image_avatar_self)
        val selfTimeView = view.findViewById<TextView>(R.id.item_self_time)
        val selfContentLayout = view.findViewById<ConstraintLayout>(R.id.item_self_content)

        val otherAvatar = view.findViewById<MyCircleImageView>(R.id.img_avatar_other)
        val otherTimeView = view.findViewById<TextView>(R.id.item_other_time)
        val otherContentLayout = view.findViewById<ConstraintLayout>(R.id.item_other_content)
        val tipLayout = view.findViewById<ConstraintLayout>(R.id.tip_layout)

    }

    /**
     * Subclass returned by onCreateViewHolder for sent rows; it adds nothing to the base holder.
     */
    class SentViewHolder(itemView: View) : MessageViewHolder(itemView)

    /**
     * Subclass returned by onCreateViewHolder for received rows; it adds nothing to the base
     * holder.
     */
    class ReceivedViewHolder(itemView: View) : MessageViewHolder(itemView)
}
