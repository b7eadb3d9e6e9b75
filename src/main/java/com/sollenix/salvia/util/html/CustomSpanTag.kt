package com.sollenix.salvia.util.html

import android.graphics.Typeface
import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.StyleSpan
import org.xml.sax.XMLReader

/**
 * Inline style tags of chat messages: the text between an opening and a closing tag is kept, bold
 * for "bold" and "font-weight", italic for "font-style".
 */
class CustomSpanTag : Html.TagHandler {
    private val starts = ArrayList<Int>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader?) {
        if (opening) {
            starts.add(output.length)
            return
        }
        if (starts.isEmpty()) return
        val start = starts.removeAt(starts.size - 1)
        val style = when (tag.lowercase()) {
            "bold", "font-weight" -> Typeface.BOLD
            "font-style" -> Typeface.ITALIC
            else -> return
        }
        if (start < output.length) {
            output.setSpan(StyleSpan(style), start, output.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
