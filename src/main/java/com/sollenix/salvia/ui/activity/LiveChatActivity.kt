/*
 * Shows a single-line input screen that hands its text back to the caller. initParams stores the
 * incoming "content" extra, and setupListeners then pre-fills the field with it, so initParams has
 * to run first for the prefill to appear. The label and the back key both end in finishWithResult.
 * That method hides the keyboard and returns the trimmed text with an isSend flag: true from the
 * label, false from back.
 */
package com.sollenix.salvia.ui.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.sollenix.salvia.MyApplication
import app.databinding.InputRowBinding
import views.ViewFinder

class LiveChatActivity : NewBaseActivity() {

    /**
     * Prefill text from the launching intent; null or empty leaves the field blank.
     */
    var initialContent: String? = null
    lateinit var binding: InputRowBinding

    override fun createContentView(): View {
        val view = layoutInflater.inflate(2131558438, null, false)
        // Each required child is looked up in turn; the first missing id is reported.
        var id = 2131361918
        val divider = ViewFinder.findChildViewById<View>(2131361918, view)
        if (divider != null) {
            id = 2131362126
            val etInput = ViewFinder.findChildViewById(2131362126, view) as EditText?
            if (etInput != null) {
                id = 2131363166
                val label = ViewFinder.findChildViewById(2131363166, view) as TextView?
                if (label != null) {
                    val root = view as LinearLayout
                    binding = InputRowBinding(root, divider, etInput, label)
                    return root
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setupListeners() {
        if (!initialContent.isNullOrEmpty()) {
            binding.etInput.setText(initialContent)
        }
    }

    override fun initViews() {
        binding.etInput.addTextChangedListener(LiveChatInputWatcher(this))

        binding.label.setOnClickListener {
            finishWithResult(true)
        }
        binding.divider.setOnClickListener {
        }
    }

    /**
     * Back is consumed here rather than passed on, so the screen always closes through
     * finishWithResult with isSend false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    fun finishWithResult(isSend: Boolean) {
        val input = binding.etInput
        val service = MyApplication.getInstance().applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding is skipped when the input method is not active; the window token comes from the
        // edit field.
        if (service.isActive) {
            service.hideSoftInputFromWindow(input.applicationWindowToken, 0)
        }
        val intent = Intent().apply {
            // trim { it <= ' ' } drops leading and trailing spaces and control characters, so "
            // hi\n" comes back as "hi"; inner spaces are kept.
            putExtra("content", binding.etInput.text.toString().trim { it <= ' ' })
            putExtra("isSend", isSend)
        }
        // Both paths return RESULT_OK with the text, so the caller tells a send from a back press
        // only by isSend.
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun initParams() {
        initialContent = intent.getStringExtra("content")
    }
}
