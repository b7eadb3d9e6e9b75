/*
 * Shows system messages in a list with a timestamp, title and HTML-formatted body. Taps are
 * wrapped in GenericClickListener with mode 6, and long presses go to SysMessageLongClickListener,
 * which reports the position and message id to listener.
 */
package app.adapter

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.j_2
import androidx.recyclerview.widget.RecyclerView
import com.sollenix.salvia.R
import com.sollenix.salvia.entity.SysMessage
import com.sollenix.salvia.ui.activity.GenericClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SysMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: SysMessageListener? = null
    var messages = ArrayList<SysMessage>()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as SysMessageViewHolder
        val message = messages[position]
        // add_time is in seconds; 0 or less hides the time row, and a positive value is scaled to
        // milliseconds, so 60 becomes 60000.
        var addTime = message.add_time.toLong()
        if (addTime > 0) {
            vh.timeView.visibility = TextView.VISIBLE
            addTime *= 1000L
            // Formats with Spanish month names and a 12-hour clock with a day-period marker, in
            // the device's default time zone; a new formatter is made on each bind.
            val format = SimpleDateFormat("d MMM yyyy hh:mm aa", Locale("es", "ES"))
            val tres = format.format(Date(addTime))
            vh.timeView.text = tres
        } else {
            vh.timeView.visibility = TextView.GONE
        }
        vh.titleView.text = message.title
        vh.contentView.text = message.content
        // Below API 24 the content is parsed as HTML with the legacy Html.fromHtml; either way it
        // replaces the plain text set just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            vh.contentView.text = j_2.k(message.content)
        } else {
            vh.contentView.text = Html.fromHtml(message.content)
        }
        vh.container.setOnClickListener(GenericClickListener(6 + 0, this, message))
        vh.container.setOnLongClickListener(SysMessageLongClickListener(this, position, message))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rec_item_sys_latters, parent, false)
        return SysMessageViewHolder(view)
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    class SysMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val timeView = itemView.findViewById<TextView>(R.id.timeView)
        val container = itemView.findViewById<LinearLayout>(R.id.containerLinearLayout)
        val titleView = itemView.findViewById<TextView>(R.id.titleView)
        val contentView = itemView.findViewById<TextView>(R.id.contentTextView)
    }

    interface SysMessageListener {
        fun onClick(id: String)

        fun onLongClick(id: Int, key: String)
    }

}
