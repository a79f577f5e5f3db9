/*
 * Caches fonts loaded from the app's assets, keyed by asset path, in one static map guarded by its
 * own lock. Each path is read through Typeface.createFromAsset at most once per process, and later
 * calls return the same object.
 */
package util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font from the assets once and keeps it.
 */
public class Typefaces {

    private static final Map<String, Typeface> mCache = new HashMap<>();

    public static Typeface get(Context context, String assetPath) {
        synchronized (mCache) {
            Typeface typeface = mCache.get(assetPath);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                mCache.put(assetPath, typeface);
            }
            return typeface;
        }
    }
}
