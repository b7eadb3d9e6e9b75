package sticker;

import android.content.Context;

import com.sollenix.salvia.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * One sticker category: a folder under the "sticker" assets. Its stickers are the images in the
 * folder, less the two tab icons "<name>_s_normal.png" and "<name>_s_pressed.png".
 */
public final class Emoticon {
    public final String name;
    public final int priority;
    public final ArrayList<String> stickers = new ArrayList<>();

    public Emoticon(String name, int priority) {
        this.name = name;
        this.priority = priority;
        try {
            String[] files = MyApplication.getInstance().getAssets().list("sticker/" + name);
            if (files != null) {
                Arrays.sort(files);
                for (String file : files) {
                    if (!file.startsWith(name + "_s_")) {
                        stickers.add(file);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Opens one file of this category's folder. */
    public InputStream openStream(Context context, String file) throws IOException {
        return context.getAssets().open("sticker/" + name + "/" + file);
    }
}
