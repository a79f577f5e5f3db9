/*
 * Converts between density-independent and physical pixels with the display density, and checks
 * the screen's size class.
 */
package util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int convertDIPToPixels(Context context, int dip) {
        // The result is rounded to the nearest pixel: for example, 16 dip at density 2.0 gives 32
        // px.
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The screen's width and height in density-independent pixels.
     */
    public static Point getScreenDimensionsInDIP(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(Math.round(metrics.widthPixels / metrics.density),
                Math.round(metrics.heightPixels / metrics.density));
    }

    public static boolean hasXLargeScreen(Context context) {
        // The mask keeps only the size bits of screenLayout, and the comparison holds for XLARGE
        // and any larger size value.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
}
