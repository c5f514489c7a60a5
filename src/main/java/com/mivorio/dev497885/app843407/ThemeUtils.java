/*
 * Reads a colour value out of the context's current theme.
 */
package com.mivorio.dev497885.app843407;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeUtils {
    /**
     * The colour that the context's theme gives the attribute.
     */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // The true argument follows references, so an attribute that points to a colour resource
        // yields the colour itself.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
