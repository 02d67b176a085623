package com.selmelia.pandasocial.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces made from the fonts in assets/fonts, each made once. A font family is given by its
 * file name, with or without the folder and ".ttf" ("poppins_light", "fonts/poppins_light.ttf").
 */
public class FontCacheUtils {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    /**
     * Never null: a font that can't be loaded gives the default typeface.
     */
    public static synchronized Typeface getTypeface(String fontFamily, Context context) {
        Typeface typeface = CACHE.get(fontFamily);
        if (typeface == null) {
            String path = fontFamily.endsWith(".ttf") ? fontFamily : fontFamily + ".ttf";
            if (!path.startsWith("fonts/")) {
                path = "fonts/" + path;
            }
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), path);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            CACHE.put(fontFamily, typeface);
        }
        return typeface;
    }
}
