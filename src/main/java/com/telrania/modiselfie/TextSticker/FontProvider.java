package com.telrania.modiselfie.TextSticker;

import android.content.res.Resources;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fonts of the text tool: each name with ".ttf" appended is a file at the root of the assets.
 */
public final class FontProvider {

    private static final List<String> FONT_NAMES = Arrays.asList(
            "DejaVuSans", "DejaVuSerif", "DejaVuSansMono", "DejaVuSerif-Italic");

    private final Resources resources;
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontProvider(Resources resources) {
        this.resources = resources;
    }

    public List<String> getFonts() {
        return new ArrayList<>(FONT_NAMES);
    }

    /**
     * The typeface of a listed font, read from the assets once and kept.
     */
    public Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(resources.getAssets(), name + ".ttf");
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
