package app.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/** Keeps a comment's counter ("12/300", as CommentEditOpener shows it) and its submit button in step with the typed text. */
class CounterTextWatcher(private val submitView: TextView?, private val countView: TextView?) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val length = s?.length ?: 0
        countView?.text = "$length/300"
        submitView?.isEnabled = length > 0
    }
}
