/*
 * Builds a registry of sticker folders from the app's "sticker" assets directory the first time
 * getInstance is called. Each folder becomes an Emoticon with a priority from the priorities map:
 * ajmd 1, xxy 2, lt 3, and 100 for any other name. Each Emoticon is stored in stickerMap under its
 * folder name and added to stickers, which is then sorted with StickerComparator.
 */
package sticker;

import com.sollenix.salvia.MyApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public final class StickerManager {
    public static StickerManager instance = null;
    public final ArrayList stickers;
    public final HashMap stickerMap;
    public final HashMap priorities;

    public StickerManager() {
        this.stickers = new ArrayList();
        this.stickerMap = new HashMap();
        HashMap hashMap = new HashMap(3);
        this.priorities = hashMap;
        hashMap.put("ajmd", 1);
        hashMap.put("xxy", 2);
        hashMap.put("lt", 3);
        try {
            for (String str : MyApplication.getInstance().getResources().getAssets().list("sticker")) {
                // 46 is '.', so a name counts as a folder when it has no dot or ends with one:
                // "lt" and "abc." are kept, while "logo.png" is skipped.
                int iLastIndexOf = str.lastIndexOf(46);
                // Entries without a file extension are sticker folders
                if (!(iLastIndexOf > -1 && iLastIndexOf < str.length() - 1)) {
                    int priority = this.priorities.containsKey(str) ? ((Integer) this.priorities.get(str)).intValue() : 100;
                    Emoticon emoticon = new Emoticon(str, priority);
                    this.stickers.add(emoticon);
                    this.stickerMap.put(str, emoticon);
                }
            }
            Collections.sort(this.stickers, new StickerComparator());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static StickerManager getInstance() {
        if (instance == null) {
            instance = new StickerManager();
        }
        return instance;
    }
}
