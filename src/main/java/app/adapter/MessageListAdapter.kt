package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.format.TimeFormatter
import app.listeners.ClickRouter
import app.util.ImageUtils
import app.util.UserInfoFetcher
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.uinfo.UserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.HomeMessageBean
import com.sollenix.salvia.entity.attachment.CustomAttachment
import com.sollenix.salvia.ui.activity.GenericClickListener
import com.sollenix.salvia.ui.activity.MultiActionClickListener
import com.sollenix.salvia.ui.activity.MultiActionClickListener2
import com.sollenix.salvia.ui.widget.MyCircleImageView
import org.json.JSONObject
import java.util.ArrayList

class MessageListAdapter(
    val context: Context,
    val listType: Int?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /*最近消息*/
    var recentContacts: ArrayList<RecentContact>? = null
    /*系统消息*/
    var messages: ArrayList<HomeMessageBean>? = null
    var listener: OnItemClickListener? = null
    val serviceKey = "serviceMessage"
    val systemKey = "systemMessage"
    val recommendKey = "recommendMessage"
    var emptyText: String = ""

    interface OnItemClickListener {
        fun onItemClick(contact: RecentContact, position: Int)
    }

    /**
     * 部分消息类型需要特殊处理，如自定义消息
     */
    fun getContentText(contact: RecentContact?): String {
        if (contact == null) {
            return ""
        }
        val msgContent: String
        if (contact.msgType == MsgTypeEnum.custom) {
            if (contact.attachment == null) {
                return ""
            }
            msgContent = when ((contact.attachment as CustomAttachment).type) {
                "card" -> context.getString(R.string.customMsgTip_CARD)
                //自定义礼物消息
                "gift" -> context.getString(R.string.customMsgTip_GIFT)
                //自定义图片消息
                "image" -> context.getString(R.string.customMsgTip_IMAGE)
                //自定义提问消息
                "question" -> context.getString(R.string.str_question)
                //自定义内容类型
                "href" -> context.getString(R.string.customMsgTip_HREF)
                else -> ""
            }
        } else {
            msgContent = when (contact.msgType) {
                MsgTypeEnum.image -> context.getString(R.string.msgTip_IMAGE)
                MsgTypeEnum.video -> context.getString(R.string.msgTip_VIDEO)
                MsgTypeEnum.audio -> context.getString(R.string.msgTip_AUDIO)
                MsgTypeEnum.tip -> context!!.getString(R.string.msg_rice_tip)
                else -> contact.content
            }
        }
        return msgContent
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as MessageViewHolder
        val itemView = holder.itemView
        val context = this@MessageListAdapter.context
        val timeView = holder.timeView
        val groupImageView = holder.iconView
        val avatarView = holder.avatarView
        val unreadView = holder.unreadView
        val contentView = holder.contentView
        if (listType != 1) {
            //系统消息类型要根据推送消息中不同的key进行分别处理
            val messageData = messages?.get(position)
            when (messageData?.messageType) {
                recommendKey -> {
                    contentView.maxLines = 1
                    ImageUtils.loadAvatar(avatarView, messageData.messageSessionId ?: "")
                    itemView.setOnClickListener(GenericClickListener(2, messageData, this))
                }
                serviceKey -> {
                    contentView.maxLines = 2
                    ImageUtils.loadAvatar(avatarView, messageData.messageSessionId ?: "")
                    itemView.setOnClickListener(MultiActionClickListener(2, messageData, this))
                }
                systemKey -> {
                    contentView.maxLines = 1
                    avatarView.setImageResource(R.mipmap.ic_system)
                    itemView.setOnClickListener(ClickRouter(itemView, 19))
                }
            }
            groupImageView.visibility = View.INVISIBLE
            //加载name和内容等信息
            if (messageData?.messageSessionId.isNullOrEmpty()) {
                holder.nameView.text = messageData?.messageName
            } else {
                if (messageData != null && messageData.messageSessionId != null) {
                    UserInfoFetcher.fetchUserInfo2(messageData.messageSessionId!!) { userInfo ->
                        if (userInfo.name.isNullOrEmpty()) {
                            holder.nameView.text = messageData.messageName
                        } else {
                            holder.nameView.text = userInfo.name
                        }
                    }
                }
            }
            contentView.text = messageData?.messageContent
            timeView.text = messageData?.messageTime?.let {
                TimeFormatter.formatTime(
                    context,
                    it.toLong()
                )
            }
            val unreadCount = messageData?.messageUnCount
            if (unreadCount == 0) {
                unreadView.visibility = View.GONE
            } else {
                unreadView.visibility = View.VISIBLE
                unreadView.text = unreadCount?.toString()
            }
        } else {
            contentView.maxLines = 1
            //普通消息处理
            val contact = recentContacts?.get(position)
            val userInfo: NimUserInfo? = NIMClient.getService(UserService::class.java)
                .getUserInfo(contact?.contactId)
            if (userInfo?.extension.isNullOrEmpty()) {
                groupImageView.visibility = View.INVISIBLE
            } else {
                val tagVal = JSONObject(
                    userInfo?.extension
                ).optInt("is_top")
                groupImageView.visibility = if (tagVal == 1) View.VISIBLE else View.INVISIBLE
            }
            ImageUtils.loadAvatar(avatarView, contact?.contactId ?: "")
            contact?.contactId?.let {
                UserInfoFetcher.fetchUserInfo2(it) { userInfo ->
                    holder.nameView.text = userInfo.name
                }
            }

            contentView.text = getContentText(contact)
            timeView.text = contact?.let { TimeFormatter.formatTime(context, it.time) }
            if (contact?.unreadCount == 0) {
                unreadView.visibility = View.GONE
            } else {
                unreadView.visibility = View.VISIBLE
                unreadView.text = contact?.unreadCount?.toString()
            }
            itemView.setOnClickListener(MultiActionClickListener2(2, contact, this))
            itemView.setOnLongClickListener(ContactLongClickListener(contact, this, position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.view_list_item_msg, parent, false)
        return MessageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (listType == 1) recentContacts?.size ?: 0 else messages?.size ?: 0
    }

    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /*个人头像*/
        val avatarView: MyCircleImageView = view.findViewById(R.id.avatar_messages)
        /*个人名称*/
        val nameView: TextView = view.findViewById(R.id.name_messages)
        /*消息内容*/
        val contentView: TextView = view.findViewById(R.id.content_messages)
        /*显示消息时间*/
        val timeView: TextView = view.findViewById(R.id.time_messages)
        /*消息数量*/
        val unreadView: TextView = view.findViewById(R.id.unread_messages)
        /*图标显示*/
        val iconView: ImageView = view.findViewById(R.id.user_message_icon)
    }
}
