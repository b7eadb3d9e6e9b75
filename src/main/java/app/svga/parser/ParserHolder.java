/*
 * Exposes a single shared instance through the static INSTANCE field.
 */
package app.svga.parser;

import java.util.LinkedHashMap;

public final class ParserHolder {
    public static final ParserHolder INSTANCE = new ParserHolder();

    static {
        new LinkedHashMap<>();
    }
}
