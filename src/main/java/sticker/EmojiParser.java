package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sollenix.salvia.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * The emoji set: one image per file under the "emoji" assets, its code the file name in brackets
 * ("smile.png" is "[smile]").
 */
public final class EmojiParser {
    /** An emoji code: text between square brackets. */
    public static final Pattern pattern = Pattern.compile("\\[[^\\[\\]]+\\]");
    /** The codes in asset order. */
    public static final ArrayList<String> emojis = new ArrayList<>();
    private static final HashMap<String, String> files = new HashMap<>();
    private static final HashMap<String, Bitmap> bitmaps = new HashMap<>();

    static {
        try {
            String[] list = MyApplication.getContext().getAssets().list("emoji");
            if (list != null) {
                Arrays.sort(list);
                for (String file : list) {
                    int dot = file.lastIndexOf('.');
                    String code = "[" + (dot > 0 ? file.substring(0, dot) : file) + "]";
                    emojis.add(code);
                    files.put(code, "emoji/" + file);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The image of a code, or null when the code is not an emoji. */
    public static Drawable getDrawable(Context context, String code) {
        String file = files.get(code);
        if (file == null) {
            return null;
        }
        Bitmap bitmap = bitmaps.get(code);
        if (bitmap == null) {
            try (InputStream in = context.getAssets().open(file)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
            if (bitmap == null) {
                return null;
            }
            bitmaps.put(code, bitmap);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
