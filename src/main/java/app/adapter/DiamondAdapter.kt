/*
 * Supplies rows for a list of diamond packs, each showing an optional image, the pack count, a
 * price and an icon. The price comes from Play Billing product details when mode is 1 and
 * productMap has entries, and otherwise from the bean's own price and currency code. imageUrl
 * applies to every row at once and takes precedence over each bean's send_icon, and row clicks go
 * to ItemClickListener with the row's position.
 */
package app.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.media.ImageLoaders
import app.util.AppHelper
import com.bumptech.glide.Glide
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.DiamondBean
import com.android.billingclient.api.ProductDetails

class DiamondAdapter(context: Activity) : BaseAdapter() {

    val activity: Activity = context
    var diamonds = ArrayList<DiamondBean>()
    /**
     * 1 selects billing prices in getView; any other value uses the bean's own price and currency.
     */
    var mode: Int = 0
    var listener: OnItemClickListener? = null
    var imageUrl = ""
    var source = ""
    /**
     * Keyed by product id and looked up with each bean's product_id.
     */
    var productMap = HashMap<String, ProductDetails>()

    override fun getCount(): Int {
        return diamonds.size
    }

    override fun getItem(position: Int): Any {
        // An out-of-range position yields a blank DiamondBean rather than throwing.
        return if (position >= diamonds.size) {
            DiamondBean()
        } else {
            diamonds[position]
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("SetTextI18n", "ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val diamond = diamonds[position]
        // A fresh row is inflated on every call and convertView is not reused, so no visibility or
        // text carries over from an earlier row.
        var view = LayoutInflater.from(activity).inflate(R.layout.item_diamond, null)
        if (position >= diamonds.size) {
            return view
        }
        val imageUrlView = view.findViewById<ImageView>(R.id.imageUrlView)
        val sendIconView = view.findViewById<ImageView>(R.id.sendIconView)
        val numView = view.findViewById<TextView>(R.id.numTextView)
        val priceView = view.findViewById<TextView>(R.id.priceTextView)
        val diamondIconView = view.findViewById<ImageView>(R.id.diamondView)

        if (imageUrl.isNotEmpty()) {
            imageUrlView.visibility = View.VISIBLE
            ImageLoaders.Holder.instance.loadImage(activity, imageUrl, imageUrlView)
        } else {
            imageUrlView.visibility = View.GONE
            // send_icon is consulted only when no shared imageUrl is set; when imageUrl is set,
            // sendIconView keeps its layout visibility.
            if (diamond.send_icon.isNotEmpty()) {
                sendIconView.visibility = View.VISIBLE
                ImageLoaders.Holder.instance.loadImage(activity, diamond.send_icon, sendIconView)
            } else {
                sendIconView.visibility = View.GONE
            }
        }

        numView.text = "${diamond.num} ${activity.getString(R.string.str_diamond_num)}"

        if (mode == 1 && productMap.isNotEmpty()) {
            val productDetails = productMap[diamond.product_id]
            val price = productDetails?.oneTimePurchaseOfferDetails?.formattedPrice
            // A product missing from productMap, or one without one-time purchase details, leaves
            // the price blank.
            if (price != null) {
                priceView.text = AppHelper.trimTrailingZeros(price)
            } else {
                priceView.text = null
            }
        } else {
            // Currency codes 0 to 4 each pick a prefix for the formatted price, so code 1 gives
            // "MXN$" followed by the formatted amount; any other code leaves the price view as
            // inflated.
            when (diamond.currency) {
                0 -> {
                    priceView.text = "$" + AppHelper.formatNumber(diamond.price)
                }
                1 -> {
                    priceView.text = "MXN$" + AppHelper.formatNumber(diamond.price)
                }
                2 -> {
                    priceView.text = "CLP$" + AppHelper.formatNumber(diamond.price)
                }
                3 -> {
                    priceView.text = "S/" + AppHelper.formatNumber(diamond.price)
                }
                4 -> {
                    priceView.text = "COP$" + AppHelper.formatNumber(diamond.price)
                }
            }
        }

        // Skips the Glide load once the activity is finishing, and ties the load to the
        // application context.
        if (!activity.isFinishing) {
            Glide.with(activity.applicationContext).load(diamond.icon).centerCrop().dontAnimate().into(diamondIconView)
        }
        view.setOnClickListener(ItemClickListener(this, view, position))
        return view
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, view: View)
    }

}
