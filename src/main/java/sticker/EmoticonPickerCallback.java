package sticker;

/** Lets the pages tell the picker which category they show, so it can check that tab. */
public interface EmoticonPickerCallback {
    void updateTabStates(int category);
}
