package sticker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;

/** Shows emoji codes in text as their images. */
public final class EmojiConfig {
    /** The longest emoji code, brackets included. */
    public static final int maxLength = longest();

    private static int longest() {
        int max = 0;
        for (String code : EmojiParser.emojis) {
            max = Math.max(max, code.length());
        }
        return max;
    }

    /** Sets text on the view with each known emoji code drawn as its image, at the text's size. */
    public static void setEmojiText(Context context, TextView view, String text) {
        if (view == null) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        int size = (int) (view.getTextSize() * 1.2f);
        Matcher matcher = EmojiParser.pattern.matcher(text);
        while (matcher.find()) {
            Drawable emoji = EmojiParser.getDrawable(context, matcher.group());
            if (emoji != null) {
                emoji.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(emoji, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(spannable);
    }
}
