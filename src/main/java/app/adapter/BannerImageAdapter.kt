package app.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sollenix.salvia.api.resp.BannerResp
import com.sollenix.salvia.ui.activity.GenericClickListener
import com.youth.banner.adapter.BannerAdapter
import java.util.ArrayList

class BannerImageAdapter(context: FragmentActivity, datas: ArrayList<BannerResp.BannerEntity>) :
    BannerAdapter<BannerResp.BannerEntity, BannerImageAdapter.BannerImageHolder>(datas) {

    val activity: Activity = context

    /**
     * 创建ViewHolder
     */
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerImageHolder {
        val imageView = ImageView(parent?.context)
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BannerImageHolder(imageView)
    }

    /**
     * 绑定数据
     */
    override fun onBindView(holder: BannerImageHolder?, data: BannerResp.BannerEntity?, position: Int, size: Int) {
        data?.let {
            Glide.with(activity)
                .load(it.image)
                .into(holder!!.imageView)
        }
        holder?.imageView?.setOnClickListener(GenericClickListener(3, data, this))
    }

    class BannerImageHolder(view: ImageView) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view
    }
}
