package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter

/**
 * Dispatches on type: 0 is a tag toggle, 1 is a pay type click (the banner's own click is left out).
 * source and viewHolder must match the type, or the casts throw ClassCastException.
 */
class ListClickListener(
    val source: RecyclerView.Adapter<*>,
    val viewHolder: Any,
    val position: Int,
    val type: Int
) : View.OnClickListener {

    constructor(adapter: TagAdapter, position: Int, viewHolder: TagAdapter.TagViewHolder) : this(
        adapter,
        viewHolder,
        position,
        0
    )

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val adapter = source as TagAdapter
                val holder = viewHolder as TagAdapter.TagViewHolder
                val tag = adapter.tags[position]

                // The icon's selected state decides whether the tag is added or removed.
                if (holder.icon.isSelected) {
                    if (adapter.selectedTags.contains(tag)) {
                        adapter.selectedTags.remove(tag)
                    }
                } else {
                    // No duplicate check is made before adding.
                    adapter.selectedTags.add(tag)
                }

                holder.icon.isSelected = !holder.icon.isSelected
                // The listener receives the adapter's live list, not a snapshot.
                adapter.listener?.onSelectionChanged(adapter.selectedTags)
            }
            1 -> {
                val adapter = source as PayTypeAdapter
                val holder = viewHolder as PayTypeAdapter.PayTypeViewHolder
                adapter.listener?.onItemClick(position, holder.itemView)
            }
        }
    }
}
