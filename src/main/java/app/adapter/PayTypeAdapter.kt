/*
 * Lists payment types in a RecyclerView, with one fixed-size cell per PayTypeBean. Each cell looks
 * selected or unselected depending on whether its position equals selectedIndex. Only
 * onBindViewHolder reads selectedIndex, so whoever changes it must trigger a rebind before the
 * look updates. Clicks go through ListClickListener, which receives this adapter, the holder and
 * the bound position.
 */
package app.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sollenix.salvia.entity.PayTypeBean
import compat.ContextColorCompat
import display.DensityUtils

class PayTypeAdapter(val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Being lateinit, reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: OnItemClickListener
    var payTypes: ArrayList<PayTypeBean> = ArrayList<PayTypeBean>()
    /**
     * -1 matches no position, so every row starts unselected.
     */
    var selectedIndex = -1
    var source = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The layout is inflated with no parent, so its layout params are set in code during
        // binding.
        val view: View = View.inflate(this.activity, 2131558559, null)
        return PayTypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val payViewHolder = holder as PayTypeViewHolder
        val bean: PayTypeBean = payTypes.get(position)
        payViewHolder.nameView.setText(bean.name)

        // Determine background and text color based on the selected index.
        val drawableRes: Int
        val textColor: Int
        if (selectedIndex == position) {
            drawableRes = 2131231647
            textColor = ContextColorCompat.getColor(activity, 2131099681) // Selected color
        } else {
            drawableRes = 2131231646
            textColor = ContextColorCompat.getColor(activity, 2131100663) // Unselected color
        }

        payViewHolder.container.setBackground(ContextColorCompat.getDrawable(activity, drawableRes))
        // Splits the screen width minus 80dp into three equal cells, truncated by integer
        // division. For example, if dp2px(80f) gives 240 on a 1080-pixel screen, each cell is
        // (1080 - 240) / 3 = 280 pixels wide and 40dp tall.
        val cellWidth = (DensityUtils.getScreenWidth(activity) - DensityUtils.dp2px(80.0f)) / 3
        val layoutParams: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(cellWidth, DensityUtils.dp2px(40.0f))
        layoutParams.topMargin = DensityUtils.dp2px(10.0f)
        layoutParams.bottomMargin = DensityUtils.dp2px(5.0f)
        payViewHolder.container.setLayoutParams(layoutParams)

        payViewHolder.nameView.setTextColor(textColor)

        // Display the discount icon if available.
        val discountIcon: String? = bean.discount_icon
        // Visibility is set in both branches because recycled holders keep the state of the row
        // they showed before.
        if (discountIcon == null || discountIcon.length == 0) {
            payViewHolder.discountIconView.setVisibility(View.GONE)
        } else {
            payViewHolder.discountIconView.setVisibility(View.VISIBLE)
            Glide.with(activity).load(bean.discount_icon).into(payViewHolder.discountIconView)
        }

        // Load the appropriate icon.
        if (selectedIndex == position) {
            Glide.with(activity).load(payTypes.get(position).icon).into(payViewHolder.iconView)
        } else {
            Glide.with(activity).load(payTypes.get(position).un_icon).into(payViewHolder.iconView)
        }
        payViewHolder.itemView.setOnClickListener(ListClickListener(this, payViewHolder, position, 1))
    }

    override fun getItemCount(): Int {
        return payTypes.size
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View)
    }

    inner class PayTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView
        val iconView: ImageView
        val discountIconView: ImageView
        val container: LinearLayout

        init {
            nameView = itemView.findViewById(2131363149)
            iconView = itemView.findViewById(2131362408)
            container = itemView.findViewById(2131362496)
            discountIconView = itemView.findViewById(2131362388)
        }
    }
}
