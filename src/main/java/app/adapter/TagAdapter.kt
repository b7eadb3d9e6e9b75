/*
 * Shows tag keys as localized labels and tracks which tags the user has toggled. Each row's click
 * goes to a type-0 `ListClickListener`, which adds or removes the tag in `selectedTags`. That
 * listener then flips the icon's selected state and reports the list to `SelectionListener`.
 */
package app.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sollenix.salvia.R

class TagAdapter(val context: Activity) : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {
    var tags = ArrayList<String>()
    var listener: SelectionListener? = null
    /**
     * A single list instance that is mutated in place and handed to `onSelectionChanged`, so a
     * receiver holding it sees later changes.
     */
    val selectedTags = ArrayList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_tag, parent, false)
        return TagViewHolder(view)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // Only these five keys map to labels; any other key leaves the label with whatever text
        // the recycled row last showed.
        when (tags[position]) {
            "follow" -> holder.label.text = context.resources.getString(R.string.followed)
            "ask" -> holder.label.text = context.resources.getString(R.string.questioned)
            "chat" -> holder.label.text = context.resources.getString(R.string.chat)
            "consume" -> holder.label.text = context.resources.getString(R.string.consume)
            "message" -> holder.label.text = context.resources.getString(R.string.message)
        }
        // The click listener receives this holder, so toggles read and flip the icon of the row as
        // currently bound.
        holder.itemView.setOnClickListener(ListClickListener(this, position, holder))
    }

    override fun getItemCount(): Int = tags.size

    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: TextView = itemView.findViewById(R.id.tv_tag)
        val icon: ImageView = itemView.findViewById(R.id.icon)
    }

    /**
     * Receives the full current selection after every toggle, not just the tag that changed.
     */
    interface SelectionListener {
        fun onSelectionChanged(selected: ArrayList<String>)
    }
}
