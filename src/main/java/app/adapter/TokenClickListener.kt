/*
 * Reports a token click with the mode and the order's json, read from adapter.orders at click
 * time; does nothing without a listener.
 */
package app.adapter

import android.view.View

class TokenClickListener(val adapter: OrderAdapter, val position: Int, val token: String, val mode: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.listener?.let {
            val json = adapter.orders[position].json
            it.onTokenClick(mode, json, token)
        }
    }

}
