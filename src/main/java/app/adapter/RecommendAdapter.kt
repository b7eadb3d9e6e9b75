/*
 * Binds recommended users into fixed-size tiles showing avatar, nickname, joined skills and a
 * follow button. Tile size is recomputed from the screen width on every bind, and the button's
 * selected state and label both come from the follow flag. Follow clicks go to
 * RecommendClickListener and tile clicks to MultiActionClickListener2 with mode 5.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import display.DensityUtils
import app.media.ImageLoaders
import com.sollenix.salvia.R
import com.sollenix.salvia.api.resp.RecommendResp
import com.sollenix.salvia.ui.activity.MultiActionClickListener2
import com.sollenix.salvia.ui.widget.MyCircleImageView

/**
 * Grid of recommended users. Each row's follow state is read from recommendMaps, not from recommendList.
 */
class RecommendAdapter(context: FragmentActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val activity: Activity = context
    /**
     * Keyed by user_id and read on every bind for the follow flag.
     */
    var recommendMaps = HashMap<Int, RecommendResp.RecommendBean>()
    var recommendList = java.util.ArrayList<RecommendResp.RecommendBean>()
    var listener: OnFollowListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as RecommendViewHolder
        val recommend = recommendList[position]
        val ctx = activity

        // Three tiles share the screen width minus 56dp, at a 106:135 aspect; a 1080px screen at
        // density 3 gives (1080 - 168) / 3 = 304px wide and 304 * 135 / 106 = 387px tall after
        // integer division.
        val width = (DensityUtils.getScreenWidth(ctx) - DensityUtils.dp2px(56f)) / 3
        val height = width * 135 / 106

        vh.container.layoutParams.width = width
        vh.container.layoutParams.height = height

        ImageLoaders.Holder.instance.loadImage(ctx, recommend.avatar, vh.avatar)
        vh.nicknameView.text = recommend.nickname

        var skills = ""
        // Skills are joined with "、" and no trailing separator, so ["a", "b"] becomes "a、b" and an
        // empty list gives an empty string; a null skills list throws.
        val skillList = recommend.skills!!
        val size = skillList.size
        for (i in 0 until size) {
            val s = skillList[i]
            skills = if (i == skillList.size - 1) {
                skills + s
            } else {
                skills + "$s、"
            }
        }
        vh.skillsView.text = skills

        // Every user_id in recommendList must have an entry in recommendMaps, or this throws. is_follow
        // == 1 means followed.
        val follow = recommendMaps[recommend.user_id]!!.is_follow == 1
        vh.followButton.isSelected = follow
        // The label is chosen from the isSelected value just set, so the text and the selected
        // state always agree.
        vh.followButton.text = if (vh.followButton.isSelected) ctx.getString(R.string.str_follow_ed) else ctx.getString(R.string.str_follow)
        vh.followButton.setOnClickListener(RecommendClickListener(vh, this, recommend))
        vh.itemView.setOnClickListener(MultiActionClickListener2(5, this, recommend))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rec_item_user_list, parent, false)
        return RecommendViewHolder(view)
    }

    override fun getItemCount(): Int {
        return recommendList.size
    }

    class RecommendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: ConstraintLayout = itemView.findViewById(R.id.containerConstraintLayout)
        val avatar: MyCircleImageView = itemView.findViewById(R.id.avatarImageView)
        val nicknameView: TextView = itemView.findViewById(R.id.nicknameTextView)
        val skillsView: TextView = itemView.findViewById(R.id.skillsTextView)
        val followButton: TextView = itemView.findViewById(R.id.followTextView)
    }

    interface OnFollowListener {
        fun onFollow(recommend: RecommendResp.RecommendBean)
    }

}
