package com.selnero.doctor.twohundredseventy.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

/**
 * Loads the app's Roboto fonts from assets/fonts once and hands out the cached Typeface objects.
 * A font file that is missing or unreadable falls back to Typeface.DEFAULT, so callers never get
 * null.
 */
public class FontTypeface {

    private static final String FONT_DIR = "fonts/";
    private static final String[] APP_FONTS = {
            "Roboto-Regular.ttf", "Roboto-Light.ttf", "Roboto-Medium.ttf", "Roboto-Bold.ttf"
    };

    private static final HashMap<String, Typeface> fontCache = new HashMap<>();

    public static void loadAppFonts(Context context) {
        for (String font : APP_FONTS) {
            getTypeFace(context, font);
        }
    }

    /**
     * fontName is the file name under assets/fonts, for example "Roboto-Light.ttf".
     */
    public static Typeface getTypeFace(Context context, String fontName) {
        if (fontName == null) {
            return Typeface.DEFAULT;
        }
        synchronized (fontCache) {
            Typeface typeface = fontCache.get(fontName);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), FONT_DIR + fontName);
                } catch (Exception e) {
                    Log.w("FontTypeface", "Could not load font " + fontName + ": " + e);
                    typeface = Typeface.DEFAULT;
                }
                fontCache.put(fontName, typeface);
            }
            return typeface;
        }
    }
}
