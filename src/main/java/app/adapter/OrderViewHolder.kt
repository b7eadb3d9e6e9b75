/*
 * A bare holder for order rows, since OrderAdapter finds child views by id on every bind.
 */
package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}
