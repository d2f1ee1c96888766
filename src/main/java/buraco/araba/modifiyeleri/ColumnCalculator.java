/*
 * Derives the grid's span count from the display metrics alone, with no view measured.
 */
package buraco.araba.modifiyeleri;

import android.content.Context;
import android.util.DisplayMetrics;

/** Works out how many thumbnail columns fill the screen width. */
public final class ColumnCalculator {
    private ColumnCalculator() {
    }

    /**
     * The galleries' rule: thumbnails are a third of the shorter screen side, and the count is
     * rounded up so that a row fills the width.
     */
    public static int getDefaultColumnCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int size = Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels) / 3);
        // On a 320x470 display the size is 320/3 = 106 and the count is (320+105)/106 = 4; both
        // max(1, ...) guards keep a tiny display from dividing by zero or giving no column.
        return Math.max(1, (metrics.widthPixels + size - 1) / size);
    }
}
