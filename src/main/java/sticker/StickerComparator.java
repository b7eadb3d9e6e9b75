package sticker;

import java.util.Comparator;

/** Orders sticker categories by priority, lowest first. */
public final class StickerComparator implements Comparator<Emoticon> {
    @Override
    public int compare(Emoticon a, Emoticon b) {
        return Integer.compare(a.priority, b.priority);
    }
}
