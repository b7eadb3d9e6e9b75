package sticker;

/** Receives what is picked in the emoticon picker. */
public interface EmojiKeyboardListener {
    /** An emoji code such as "[smile]", or {@link EmoticonPagerHelper#DELETE_KEY}. */
    void onEmojiSelected(String key);

    /** A sticker: its category folder and file name. */
    void onStickerSelected(String category, String sticker);
}
