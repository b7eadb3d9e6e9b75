/*
 * Base for tag handlers that get start, end and flush callbacks on an Editable, plus a span lookup
 * helper.
 */
package app.text;

import android.text.Editable;

import org.xml.sax.Attributes;

public abstract class SpanTagHandler {
    public abstract void onStartTag(Editable editable, Attributes attributes);

    public abstract void onEndTag(Editable editable);

    public abstract void onFlushTag(Editable editable);

    /**
     * Returns the final span of the given type found from position to the text's end, or null if
     * there is none.
     */
    public static <T> T getLastSpan(int position, Editable text, Class<T> type) {

        Object[] spans = text.getSpans(position, text.length(), type);

        if (spans.length == 0) {
            return null;
        } else {
            return (T) spans[spans.length - 1];
        }
    }
}
