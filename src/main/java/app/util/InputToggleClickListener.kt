/*
 * Swaps a text display for an input area on click. It hides textLayout, shows inputLayout, focuses
 * editText, and then asks the input method to show the keyboard.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout

/**
 * @-Package : app.util
 * @-Description : 切换点击
 */
class InputToggleClickListener(
    var textLayout: RelativeLayout? = null, var inputLayout: RelativeLayout? = null,
    var editText: EditText? = null, var context: Activity
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        textLayout?.visibility = View.GONE
        inputLayout?.visibility = View.VISIBLE
        editText?.requestFocus()
        val inputMethodManger =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard request comes after requestFocus because the input method opens only for
        // the focused view.
        inputMethodManger.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
