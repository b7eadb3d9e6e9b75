/*
 * Hides the soft keyboard for an edit field in the chat activity. The companion also holds a
 * lazily created, synchronized shared instance, although hideKeyboard needs no instance.
 */
package app.util

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.sollenix.salvia.ui.activity.NewImChatActivity

class KeyboardHelper {
    companion object {
        val lazyInstance: Lazy<KeyboardHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KeyboardHelper() }
        fun hideKeyboard(context: NewImChatActivity, view: EditText?) {
            if (view == null) {
                return
            }
            val inputManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown forcibly.
            inputManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
