/*
 * Forwards a click to the adapter listener's `onItemClick` with the stored position and view;
 * `view` must be non-null or `onClick` throws.
 */
package app.adapter

import android.view.View

class ItemClickListener(
    val adapter: DiamondAdapter,
    val view: View?,
    val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.listener?.onItemClick(position, view!!)
    }
}
