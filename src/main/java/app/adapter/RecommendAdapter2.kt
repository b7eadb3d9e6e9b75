/*
 * Binds recommendation entities into equal-width cards. Each bind sizes the card and cover from
 * the screen width and sets side margins by position parity. It then fills price, nickname, badge,
 * status and images through the shared ImageLoaders instance. entities and listener are public
 * vars, and getItemCount reads the list directly.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.media.ImageLoaders
import display.DensityUtils
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.RecommendChatListResp
import com.sollenix.salvia.ui.widget.MyRoundImageView

class RecommendAdapter2(activity: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Kept as an Activity, this is the context for resources, strings, image loading and
     * inflation.
     */
    val activity: Activity = activity
    var entities: ArrayList<RecommendChatListResp.RecommendChatEntity> = ArrayList()
    var listener: Listener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewHolder
        val context = activity
        // There is no bounds check here, so entities must hold more than position items when a row
        // is bound.
        val entity = entities[position]
        // Despite its name this is the card width: the screen width minus 50dp, halved. The 50dp
        // equals an even card's 20+5dp margins plus an odd card's 5+20dp. For example, a 1080px
        // screen at 3x density gives (1080 - 150) / 2 = 465px, and the cover height is 465 * 116 /
        // 163 = 330px.
        val imageHeight = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(50f)) / 2
        // cover keeps a 163:116 width-to-height ratio
        holder.cover.layoutParams.height = imageHeight * 116 / 163
        holder.card.layoutParams.width = imageHeight
        // The shade uses the cover's formula, so their heights match.
        holder.coverShade.layoutParams.height = imageHeight * 116 / 163
        // New params are made on every bind, so a recycled row never keeps margins from the other
        // parity.
        val layoutParams = RelativeLayout.LayoutParams(imageHeight, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Even positions get the wide margin on the left and odd ones on the right, so the inner
        // gap is 5dp per card.
        if (position % 2 == 0) {
            layoutParams.leftMargin = DensityUtils.dp2px(20f)
            layoutParams.rightMargin = DensityUtils.dp2px(5f)
        } else {
            layoutParams.leftMargin = DensityUtils.dp2px(5f)
            layoutParams.rightMargin = DensityUtils.dp2px(20f)
        }
        layoutParams.bottomMargin = DensityUtils.dp2px(10f)
        holder.container.layoutParams = layoutParams
        holder.price.text = entity.price.toString()
        holder.nickname.text = entity.nickname
        // When is_new is 1 the badge is hidden and the no-evaluation text shows. Any other value
        // shows the badge, the star and evaluate_count formatted into orders_have.
        if (entity.is_new == 1) {
            holder.newBadge.visibility = View.GONE
            holder.subtitle.text = context.resources.getString(R.string.no_evaluation)
        } else {
            holder.newBadge.visibility = View.VISIBLE
            holder.star.text = entity.star
            holder.subtitle.text = String.format(context.resources.getString(R.string.orders_have), entity.evaluate_count)
        }
        val loadImage = ImageLoaders.Holder.instance
        loadImage.loadImage(context, entity.live_cover, holder.cover)
        // An empty URL hides its view instead of loading. A non-empty one sets VISIBLE again,
        // since the recycled holder may have hidden it.
        if (entity.country_flag.isNotEmpty()) {
            holder.countryFlag.visibility = View.VISIBLE
            loadImage.loadImage(context, entity.country_flag, holder.countryFlag)
        } else {
            holder.countryFlag.visibility = View.GONE
        }
        if (entity.label_icon.isNotEmpty()) {
            holder.labelIcon.visibility = View.VISIBLE
            loadImage.loadImage(context, entity.label_icon, holder.labelIcon)
        } else {
            holder.labelIcon.visibility = View.GONE
        }
        // Values outside 0 to 2 match no branch and leave the status text and background as the
        // holder last had them.
        when (entity.on_line) {
            0 -> {
                holder.statusText.text = context.getString(R.string.not_match)
                holder.statusBackground.setBackgroundResource(R.mipmap.vip_status_bg)
            }
            1 -> {
                holder.statusText.text = context.getString(R.string.free_match)
                holder.statusBackground.setBackgroundResource(R.mipmap.vip_status_bg_0)
            }
            2 -> {
                holder.statusText.text = context.getString(R.string.have_been_matched)
                holder.statusBackground.setBackgroundResource(R.mipmap.vip_status_bg_1)
            }
        }
        holder.itemView.setOnClickListener(com.google.android.material.snackbar.a_2(3, this, entity))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(activity).inflate(R.layout.item_select_girl_layout, parent, false)
        return ViewHolder(view)
    }
    override fun getItemCount(): Int = entities.size
    interface Listener

    /**
     * Every child view is looked up once per holder, and binds reuse these references.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val countryFlag: ImageView = itemView.findViewById(R.id.country_flag)
        val statusBackground: ImageView = itemView.findViewById(R.id.status_background)
        val cover: MyRoundImageView = itemView.findViewById(R.id.cover)
        val coverShade: View = itemView.findViewById(R.id.cover_shade)
        val statusText: TextView = itemView.findViewById(R.id.status)
        val labelIcon: ImageView = itemView.findViewById(R.id.label_icon)
        val nickname: TextView = itemView.findViewById(R.id.nickname)
        val container: RelativeLayout = itemView.findViewById(R.id.container)
        val card: RelativeLayout = itemView.findViewById(R.id.card)
        val newBadge: RelativeLayout = itemView.findViewById(R.id.new_bg_layout)
        val price: TextView = itemView.findViewById(R.id.price)
        val star: TextView = itemView.findViewById(R.id.star)
        val subtitle: TextView = itemView.findViewById(R.id.sub_title)
    }
}
