/*
 * Plain holder of String-keyed lookup tables, one HashMap per kind of value: booleans, bitmaps,
 * strings, text paints, static and boring layouts, drawing functions, int arrays and dynamic
 * items. It has no methods, so callers read and write the maps directly. The isReady flag starts
 * false until some caller sets it.
 */
package app.svga.parser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.BoringLayout;
import android.text.StaticLayout;
import android.text.TextPaint;

import drawing.SizedDrawer;

import java.util.HashMap;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class SvgaCache {
    @NotNull
    public final HashMap<String, Boolean> booleanCache = new HashMap();
    @NotNull
    public final HashMap<String, Bitmap> bitmapCache = new HashMap();
    @NotNull
    public final HashMap<String, String> stringCache = new HashMap();
    @NotNull
    public final HashMap<String, TextPaint> textPaintCache = new HashMap();
    @NotNull
    public final HashMap<String, StaticLayout> staticLayoutCache = new HashMap();
    @NotNull
    public final HashMap<String, BoringLayout> boringLayoutCache = new HashMap();
    /**
     * Each drawer takes a canvas and an integer and returns a boolean.
     */
    @NotNull
    public final HashMap<String, Function2<Canvas, Integer, Boolean>> drawerCache = new HashMap();
    @NotNull
    public final HashMap<String, int[]> intArrayCache = new HashMap();
    @NotNull
    public final HashMap<String, DynamicItem> dynamicItemCache = new HashMap();
    @NotNull
    public final HashMap<String, SizedDrawer<Canvas, Integer, Integer, Integer, Boolean>> dynamicDrawerCache = new HashMap();
    public boolean isReady;
}
