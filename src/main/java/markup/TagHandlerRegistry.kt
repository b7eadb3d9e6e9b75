package markup

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader

/** Hands each tag Html does not know to the handler registered under its name; others are dropped. */
class TagHandlerRegistry : Html.TagHandler {
    private val handlers = HashMap<String, Html.TagHandler>()

    fun register(tag: String, handler: Html.TagHandler) {
        handlers[tag.lowercase()] = handler
    }

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader?) {
        handlers[tag.lowercase()]?.handleTag(opening, tag, output, xmlReader)
    }
}
