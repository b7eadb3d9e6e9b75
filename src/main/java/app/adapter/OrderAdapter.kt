/*
 * Shows LocalJsonBean records as order rows. Each bind formats the record's time, maps its numeric
 * state to a label and sets three click listeners. Each listener gets this adapter and the row's
 * token. Rows come from the public orders list. The listener field is public for the caller to
 * set, and OrderListener carries a row's token click and the deletion of rows.
 */
package app.adapter

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.activity.MultiActionClickListener2
import com.sollenix.salvia.util.googlepay.LocalJsonBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class OrderAdapter(val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getItemCount and onBindViewHolder read this list directly, so changes to it need an adapter
     * notify call.
     */
    val orders: ArrayList<LocalJsonBean> = ArrayList()
    var listener: OrderListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as OrderViewHolder
        // A position past the list's end skips binding, which leaves the row's views as they were.
        if (orders.size > position){
            val info = orders[position]
            Log.e("TAG", info.time.toString())
            // Date(Long) treats time as milliseconds since the epoch.
            val time = Date(info.time)
            // A new formatter is built on each bind in the device locale, giving year, month and
            // day joined by slashes.
            val date= SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(time)?:""
            val states = StringBuilder()
            // States 0, 1 and 2 map to string resources, and any other value is shown as its
            // number, so state 3 shows "3".
            when (info.state){
                0-> states.append(activity.getString(R.string.to_be_paid))
                1-> states.append(activity.getString(R.string.to_be_issued))
                2-> states.append(activity.getString(R.string.hav_been_issued))
                else -> states.append(info.state.toString())
            }
            val token = info.token

            val orderTime = holder.itemView.findViewById<TextView>(R.id.order_time)
            val orderId = holder.itemView.findViewById<TextView>(R.id.order_id)
            val tokenType = holder.itemView.findViewById<TextView>(R.id.order_type)
            val tokenAmount = holder.itemView.findViewById<TextView>(R.id.order_token)
            val orderWhatsapp = holder.itemView.findViewById<TextView>(R.id.order_whatsapp)
            val orderChart = holder.itemView.findViewById<TextView>(R.id.order_chart)
            val orderPay = holder.itemView.findViewById<TextView>(R.id.order_pay)

            orderTime.text = date
            orderId.text = info.orderId
            tokenType.text = states.toString()
            tokenAmount.text = token

            // These listeners are built again on each bind so each button carries the current
            // row's token, and only the chart button also gets the position and state.
            orderWhatsapp.setOnClickListener(ActionClickListener(this, 0, token, info))
            orderChart.setOnClickListener(TokenClickListener(this, position, token, info.state))
            orderPay.setOnClickListener(MultiActionClickListener2(1, this, token))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order_layout, parent, false)
        return OrderViewHolder(view)
    }

    override fun getItemCount(): Int = orders.size

    /**
     * The failed-recharge list's answers to a row's token click (its state, receipt and token) and
     * to the deletion of an order's rows.
     */
    interface OrderListener {
        fun onTokenClick(state: Int, json: String, token: String)

        fun onAllDeleted(rows: Int)
    }
}
