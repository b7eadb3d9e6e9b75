package app.adapter

import android.app.Activity
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import display.DensityUtils
import app.fragments.handlers.NickNameQueryCallback
import com.bumptech.glide.Glide
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.LiveMsgEntity
import com.sollenix.salvia.ui.activity.MultiActionClickListener
import com.sollenix.salvia.ui.widget.SixTextView

class LiveMsgAdapter(
    val activity: Activity?,
    val recycler: RecyclerView
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val imageUrls = ArrayList<String>()
    val messages = ArrayList<LiveMsgEntity>()
    var showFanLevel = false
    var unreadCount = 0
    var listener: NickNameQueryCallback? = null

    /**
     * Appends at the end, so the new row's index is itemCount - 1 once the add is done. With
     * scroll the badge is reset; otherwise the unread counter goes up by one and the new total is
     * reported.
     */
    fun addMessage(entity: LiveMsgEntity, scroll: Boolean) {
        messages.add(entity)
        notifyItemInserted(itemCount - 1)

        if (scroll) {
            scrollToBottom()
        } else {
            listener?.showUnreadBadge(++unreadCount)
        }
    }

    /**
     * 滚动到最下面
     */
    fun scrollToBottom() {
        // The counter is cleared and zero is reported before the scroll, so the badge goes away
        // whenever the list is brought to the bottom.
        unreadCount = 0
        listener?.showUnreadBadge(unreadCount)
        recycler.scrollToPosition(itemCount - 1)
    }

    /**
     * The entity's type is used directly as the view type, so onCreateViewHolder and the type
     * switch in onBindViewHolder both rely on the companion constants matching LiveMsgEntity.type.
     */
    override fun getItemViewType(position: Int): Int {
        return messages[position].type
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            // Rows are inflated without a parent. Any type not listed falls back to the plain
            // message layout.
            TYPE_GIFT -> GiftHolder(View.inflate(activity, R.layout.item_giftmsg_layout, null))
            TYPE_MESSAGE, TYPE_NOTIFY -> MessageHolder(View.inflate(activity, R.layout.item_msg_layout, null))
            TYPE_EMPTY -> EmptyHolder(View.inflate(activity, R.layout.item_empty_layout, null))
            else -> MessageHolder(View.inflate(activity, R.layout.item_msg_layout, null))
        }

    }

    override fun getItemCount() = messages.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val entity = messages[position]
        // Gift content is checked before the type switch and always returns from this branch, so
        // the type-based binding below only runs for entities without a gift.
        if (entity.hasGift()) {
            // 在这里填充礼物资料
            val tvGiftName: TextView = holder.itemView.findViewById(R.id.tv_gift_name)
            val tvGiftCount = holder.itemView.findViewById<TextView>(R.id.tv_gift_count)
            val tvTitle: TextView = holder.itemView.findViewById(R.id.tv_gift_title)
            val tvGiftNameOn: TextView = holder.itemView.findViewById(R.id.tv_gift_name_on)
            val ivGiftImage: ImageView = holder.itemView.findViewById(R.id.iv_gift_image)

            tvGiftName.text = entity.name
            // Identifier 3 replaces the sender name with the VIP label, in blue with the VIP icon
            // 5dp to its left.
            if (entity.identifier == 3) {
                val resources = activity!!.resources
                tvGiftName.text = "${resources.getString(R.string.s_tip_vip)}"
                tvGiftName.setTextColor(ContextCompat.getColor(activity, R.color.blue))
                tvGiftName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.ic_vip), null, null, null)
                tvGiftName.compoundDrawablePadding = DensityUtils.dp2px(5F)
            } else {
                // A recycled VIP row keeps neither the blue nor the icon; tv_gift_name_on has the
                // row's default colour, which no branch changes.
                tvGiftName.setTextColor(tvGiftNameOn.textColors)
                tvGiftName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
            tvGiftCount.text = "x ${entity.gift?.giftCnt}"

            // While the activity is finishing, binding stops here, so the title, gift name and fan
            // level are not set.
            if (activity != null) {
                if (activity.isFinishing) {
                    return
                }
                Glide.with(activity.applicationContext).load(entity.gift?.giftUrl).dontAnimate().into(ivGiftImage)
            }

            if (showFanLevel) {// 如果是显示粉丝等级
                tvTitle.text = "赠送您:"
            } else {
                tvTitle.text = activity!!.resources.getString(R.string.s_sent)
            }
            // When the gift name is empty, the text view keeps whatever it showed before.
            if (!TextUtils.isEmpty(entity.gift?.giftName)) {
                tvGiftNameOn.text = entity.gift?.giftName
            }

            val fanLevelTextView: TextView = holder.itemView.findViewById(R.id.tv_fan_level)
            // A missing userInfo or fanLevel becomes -1, so only positive levels count. VIP
            // entries (identifier 3) never take this path.
            if (showFanLevel && (entity.userInfo?.fanLevel ?: -1) > 0 && entity.identifier != 3) {
                fanLevelTextView.visibility = View.VISIBLE
                fanLevelTextView.text = "" + (entity.userInfo?.fanLevel ?: 0)
            } else {
                fanLevelTextView.visibility = View.GONE
            }
            return
        }

        when(entity.type) {
            TYPE_GIFT -> {
                // The cast holds because onCreateViewHolder builds a GiftHolder for TYPE_GIFT.
                val giftHolder = holder as GiftHolder
                giftHolder.name.setTextColor(giftHolder.defaultNameColor)
                giftHolder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                giftHolder.fanLevelText.visibility = View.GONE
                // Identifier 1 shows the reminder banner with no level image and allows 6 name
                // characters. Identifier 2 shows the send banner and allows 3.
                if (entity.identifier == 1) {
                    giftHolder.apply {
                        // 設定背景
                        container.visibility = View.VISIBLE
                        title.text = activity!!.resources.getString(R.string.s_rv_remind)
                        icon.setImageResource(R.drawable.ic_remind_yellow)
                        container.setBackgroundResource(R.drawable.liveroom_msg_set_bg)
                        lvImage.visibility = View.GONE
                        // For example, "abcdefgh" becomes "abcdef...".
                        name.text = ellipsize(6, entity.name)
                    }
                } else if (entity.identifier == 2) {
                    giftHolder.apply {
                        // 設定背景
                        container.visibility = View.VISIBLE
                        title.text = activity!!.resources.getString(R.string.s_tip_remind)
                        icon.setImageResource(R.drawable.liveroom_msg)
                        container.setBackgroundResource(R.drawable.liveroom_msg_send_bg)
                        name.text = ellipsize(3, entity.name)
                        val userInfo = entity.userInfo
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.lvImageUrl)) {
                            lvImage.visibility = View.VISIBLE
                            Glide.with(activity.applicationContext).load(entity.userInfo!!.lvImageUrl).centerCrop().into(lvImage)
                        } else {
                            lvImage.visibility = View.GONE
                        }
                        // 显示粉丝等级
                        if (showFanLevel && (entity.userInfo?.fanLevel ?: -1) > 0) {
                            fanLevelText.visibility = View.VISIBLE
                            fanLevelText.text = (entity.userInfo?.fanLevel ?: 0).toString()
                        }
                    }
                } else if (entity.identifier == 3) {
                    giftHolder.apply {
                        container.visibility = View.GONE
                        name.text = activity!!.resources.getString(R.string.s_tip_vip)
                        name.setTextColor(ContextCompat.getColor(activity, R.color.blue))
                        name.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.ic_vip), null, null, null)
                        name.compoundDrawablePadding = DensityUtils.dp2px(5F)
                    }
                } else {
                    giftHolder.apply {
                        // 設定背景（隱藏）
                        container.visibility = View.GONE
                        name.text = ellipsize(3, entity.name)
                        val userInfo = entity.userInfo
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.lvImageUrl)) {
                            lvImage.visibility = View.VISIBLE
                            activity?.let {
                                Glide.with(it.applicationContext).load(entity.userInfo!!.lvImageUrl).centerCrop().into(lvImage)
                            }
                        } else {
                            lvImage.visibility = View.GONE
                        }
                        // 显示粉丝等级
                        if (showFanLevel && (entity.userInfo?.fanLevel ?: -1) > 0) {
                            fanLevelText.visibility = View.VISIBLE
                            fanLevelText.text = (entity.userInfo?.fanLevel ?: 0).toString()
                        }
                    }
                }

                // Each URL is kept once, in the order it was first bound.
                if (!imageUrls.contains(entity.imgUrl)) {
                    imageUrls.add(entity.imgUrl)
                }
                //在这里处理被用户点击了事件
                giftHolder.moreLink.text = Html.fromHtml("<font color='#3CACDF'><u>${activity!!.resources.getString(R.string.s_watch)}</u>")
                // Action code 3 passes this adapter and the entity to the shared click listener.
                giftHolder.moreLink.setOnClickListener(
                    MultiActionClickListener(
                        3,
                        this@LiveMsgAdapter,
                        entity
                    )
                )
            }
            TYPE_MESSAGE, TYPE_NOTIFY -> {
                val messageHolder: MessageHolder = holder as MessageHolder
                messageHolder.content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                // The builder collects HTML: an optional coloured name prefix, then the message
                // text.
                val builder = StringBuilder()
                // Identifiers 1 and 2 show a banner. Identifier 3 (VIP) builds its own text and
                // returns. Any other value hides the banner.
                when(entity.identifier) {
                    1 -> {
                        messageHolder.apply {
                            // 設定背景
                            container.visibility = View.VISIBLE
                            title.text = activity!!.resources.getString(R.string.s_rv_remind)
                            icon.setImageResource(R.drawable.ic_remind_yellow)
                            container.setBackgroundResource(R.drawable.liveroom_msg_set_bg)
                            // 等级图片
                            lvImage.visibility = View.GONE
                        }
                    }
                    2 -> {
                        messageHolder.apply {
                            // 設定背景
                            container.visibility = View.VISIBLE
                            title.text = activity!!.resources.getString(R.string.s_tip_remind)
                            icon.setImageResource(R.drawable.liveroom_msg)
                            container.setBackgroundResource(R.drawable.liveroom_msg_send_bg)
                            // 等级图片
                            val userInfo = entity.userInfo
                            if (userInfo != null && !TextUtils.isEmpty(userInfo.lvImageUrl)) {
                                lvImage.visibility = View.VISIBLE
                                Glide.with(activity.applicationContext).load(entity.userInfo!!.lvImageUrl).centerCrop().into(lvImage)
                            } else {
                                lvImage.visibility = View.GONE
                            }
                            // 显示粉丝等级
                            bindFanLevel(this, entity)
                        }
                    }
                    3 -> {// vip
                        messageHolder.apply {
                            container.visibility = View.GONE
                            // The VIP label goes first. The message text is HTML-encoded so markup
                            // typed by the user is shown as literal text.
                            builder.append("<font color='#FF4C4C'>${activity!!.resources.getString(R.string.s_tip_vip)}</font>&nbsp;&nbsp;")
                            builder.append(TextUtils.htmlEncode(entity.text.toString()))
                            val compatFromHtml = Html.fromHtml(builder.toString())
                            content.text = compatFromHtml
                            content.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.ic_vip), null, null, null)
                            content.compoundDrawablePadding = DensityUtils.dp2px(5F)
                            content.text = Html.fromHtml(builder.toString())
                        }
                        // Returning skips the coloured name prefix appended below, so VIP lines
                        // show only the label and the text.
                        return
                    }
                    else -> {
                        messageHolder.apply {
                            container.visibility = View.GONE
                            // 等级图片
                            val userInfo = entity.userInfo
                            if (userInfo != null && !TextUtils.isEmpty(userInfo.lvImageUrl)) {
                                lvImage.visibility = View.VISIBLE
                                activity?.let {
                                    Glide.with(it.applicationContext).load(entity.userInfo!!.lvImageUrl).centerCrop().into(lvImage)
                                }
                            } else {
                                lvImage.visibility = View.GONE
                            }
                            // 显示粉丝等级
                            bindFanLevel(this, entity)
                        }
                    }
                }

                // 用户名称
                if (!TextUtils.isEmpty(entity.name)) {
                    val resource = activity!!.resources
                    val hostName = resource.getString(R.string.s_host_name)
                    // The name is encoded before it goes into the markup, for the same reason as
                    // the text.
                    val encodedName = TextUtils.htmlEncode(entity.name.toString())
                    // A name equal to the localized host string gets the blue colour. Everyone
                    // else gets the yellow one.
                    if (hostName == entity.name) {
                        builder.append("<font color='#88DAFF'>" + encodedName + "</font>&nbsp;&nbsp;")
                    } else {
                        builder.append("<font color='#FFF2A8'>" + encodedName + "</font>&nbsp;&nbsp;")
                    }
                }
                // 消息主体
                builder.append(TextUtils.htmlEncode(entity.text.toString()))

                val compatFromHtml = Html.fromHtml(builder.toString())
                messageHolder.content.text = compatFromHtml
            }
        }
    }

    /**
     * Makes the level visible and sets its text when the level is positive. Otherwise it hides
     * the view.
     */
    fun bindFanLevel(messageHolder: MessageHolder, entity: LiveMsgEntity) {
        if (showFanLevel && (entity.userInfo?.fanLevel ?: -1) > 0) {
            messageHolder.fanLevelText.visibility = View.VISIBLE
            messageHolder.fanLevelText.text = (entity.userInfo?.fanLevel ?: 0).toString()
        } else {
            messageHolder.fanLevelText.visibility = View.GONE
        }
    }

    // 礼物清单讯息
    inner class GiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.ll_assignment)
        val icon: ImageView = itemView.findViewById(R.id.iv_assignment_icon)
        val title: TextView = itemView.findViewById(R.id.tv_assignment_title)
        val name: TextView = itemView.findViewById(R.id.tv_name)
        val defaultNameColor = name.textColors
        val moreLink: TextView = itemView.findViewById(R.id.tv_gift)
        val lvImage: ImageView = itemView.findViewById(R.id.tv_lv_image)// 等级图片
        val fanLevelText: SixTextView = itemView.findViewById(R.id.tv_fan_level)
    }

    // 一般讯息
    inner class MessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.ll_info)
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val content: TextView = itemView.findViewById(R.id.tv_content)
        val lvImage: ImageView = itemView.findViewById(R.id.tv_lv_image)// 等级图片
        val fanLevelText: TextView = itemView.findViewById(R.id.tv_fan_level)
    }

    inner class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * These values must match LiveMsgEntity.type. Type 2 has no constant and gets the message
     * layout.
     */
    companion object {
        private const val TYPE_MESSAGE = 0
        private const val TYPE_GIFT = 1
        private const val TYPE_NOTIFY = 3
        private const val TYPE_EMPTY = 16

        @JvmStatic
        fun ellipsize(maxLength: Int, content: String?): String {
            var text = ""
            if (!TextUtils.isEmpty(content)) {
                text = content?.let { content } ?: ""
                if (text.length > maxLength) {
                    text = text.substring(0, maxLength) + "..."
                }
            }
            return text
        }
    }

}
