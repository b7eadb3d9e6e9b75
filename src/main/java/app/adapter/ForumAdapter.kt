package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import compat.ContextColorCompat
import config.AppConfig
import app.listeners.IndexedClickListener
import app.util.AppHelper
import com.bumptech.glide.Glide
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.ForumInterlocutionEntity
import com.sollenix.salvia.ui.activity.GenericClickListener

/**
 * Binds ForumInterlocutionEntity rows from items; items is read by position at bind time, so call
 * a notify method after changing it.
 */
class ForumAdapter(val context: Activity) : RecyclerView.Adapter<ForumAdapter.ForumViewHolder>() {
    var items = ArrayList<ForumInterlocutionEntity>()
    var listener: OnItemClickListener? = null

    interface OnItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ForumViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_forum, parent, false)
        return ForumViewHolder(view)
    }

    override fun onBindViewHolder(holder: ForumViewHolder, position: Int) {
        // Holders are recycled, so time is made visible on every bind.
        holder.time.visibility = View.VISIBLE
        val item = items[position]
        holder.category.text = item.category
        holder.time.text = item.creatTime
        holder.content.text = item.content
        // 回答个数
        if (item.replyTimes < 2) {
            holder.replyCount.text = String.format(context.resources.getString(R.string.listen_times), item.replyTimes)
        } else {
            holder.replyCount.text = String.format(context.resources.getString(R.string.listen_timer), item.replyTimes)
        }
        // The stored price is divided by 100 before display, and trailing zeros are trimmed from
        // the resulting text.
        holder.price.text = AppHelper.trimTrailingZeros((item.price / 100).toString())

        Glide.with(context).load(item.image).d().h().into(holder.image)

        // The background marks whether any reply exists. The text colour is the same in both
        // branches.
        if (item.replyTimes > 0) {
            holder.replyCount.setBackgroundResource(R.drawable.bg_replied)
            holder.replyCount.setTextColor(ContextColorCompat.getColor(context, R.color.white))
        } else {
            holder.replyCount.setBackgroundResource(R.drawable.bg_unreplied)
            holder.replyCount.setTextColor(ContextColorCompat.getColor(context, R.color.white))
        }

        // Visibility is set in both branches so a recycled holder never keeps the previous row's
        // state.
        if (AppConfig.isHidden) {
            holder.actionView.visibility = View.GONE
        } else {
            holder.actionView.visibility = View.VISIBLE
        }
        holder.itemView.setOnClickListener(GenericClickListener(5, item, this))
        // The position is captured at bind, so it is stale until the row is rebound after items
        // changes.
        holder.actionView.setOnClickListener(IndexedClickListener(this, position, 2))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ForumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.iv_image)
        val category: TextView = itemView.findViewById(R.id.tv_category)
        val content: TextView = itemView.findViewById(R.id.tv_content)
        val replyCount: TextView = itemView.findViewById(R.id.tv_reply_count)
        val price: TextView = itemView.findViewById(R.id.tv_price)
        val time: TextView = itemView.findViewById(R.id.tv_time)
        val actionView: TextView = itemView.findViewById(R.id.tv_action_view)
    }
}
