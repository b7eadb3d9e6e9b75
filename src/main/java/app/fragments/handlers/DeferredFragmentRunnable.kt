package app.fragments.handlers

import android.widget.Toast
import com.sollenix.salvia.R
import com.sollenix.salvia.ui.fragment.NewMessageFragment
import com.sollenix.salvia.ui.widget.dialog.NewcomerBenefitsDialog

/**
 * `context` is cast by action: NewMessageFragment for 0, NewcomerBenefitsDialog for 1 (the Flutter
 * engine's own step is left out). A mismatched pair throws ClassCastException.
 */
class DeferredFragmentRunnable(private val context: Any, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            ACTION_RECENT_CONTACTS -> {
                val fragment = context as NewMessageFragment
                // Post 刷新
                fragment.binding.refreshLayout.finishRefresh(true)
            }

            ACTION_NEWCOMER_BENEFITS -> {
                val fragment = context as NewcomerBenefitsDialog
                // Shows the "feature not open" tip using the dialog's own context.
                Toast.makeText(
                    fragment.getContext(),
                    fragment.getString(R.string.carrier_feature_not_open_tips),
                    Toast.LENGTH_SHORT
                ).show()
            }


        }

    }

    companion object {
        /** Fragment 延后加载 **/
        const val ACTION_RECENT_CONTACTS = 0
        const val ACTION_NEWCOMER_BENEFITS = 1
    }
}
