package com.telrania.modiselfie.network;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Screen measures in pixels, as static methods.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * dp to px at the screen density, rounded. 5 dp at density 3 gives 15 px.
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The theme's action bar height (?attr/actionBarSize) in px, or 0 when the theme has none.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * The system navigation bar height in px; 48 dp when the system does not tell it, so the
     * result is always above 0 (the edit screen parks its sticker panel below by this much).
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        return height > 0 ? height : dpToPx(48, context);
    }
}
