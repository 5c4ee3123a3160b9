/*
 * Keeps one Typeface per asset path for the whole process, so each font file is loaded from assets
 * only on its first request and shared by every later caller.
 */
package com.tallavik.android.ui.widgets;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class FontCache {

    private static Map<String, Typeface> cache = new HashMap<>();

    public static Typeface getFont(Context context, String path){
        // The key is the exact path string, so two different spellings of the same file load it
        // twice.
        if (cache.containsKey(path))
            return cache.get(path);
        else {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), path);
            cache.put(path, typeface);
            return typeface;
        }
    }
}
