/*
 * Holds one process-wide colour in a mutable static field.
 */
package com.mivorio.dev497885.app843407;

public final class AppColors {
    /**
     * A colour that replaces the theme's primary colour; 0 means none.
     */
    public static int primaryOverride = 0;
}
