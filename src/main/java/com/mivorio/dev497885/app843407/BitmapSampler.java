/*
 * Picks a power-of-two decode sample factor that shrinks an image's raw size until both sides fit
 * a requested size, unless a small static limit overrides the request.
 */
package com.mivorio.dev497885.app843407;

import android.graphics.BitmapFactory;

final public class BitmapSampler {
    /**
     * Static limits shared by every call; zero or negative means unset, which falls back to 2048.
     */
    static int maxWidth;
    static int maxHeight;

    static int calculateInSampleSize (final BitmapFactory.Options aSourceOptions, final int aReqWidth, final int aReqHeight) {
        // Raw height and width of image
        final int reallyBigNumber = 1024;
        final int height = aSourceOptions.outHeight;
        final int width = aSourceOptions.outWidth;
        final int maxBitmapWidth = maxWidth > 0 ? maxWidth : reallyBigNumber * 2;
        final int maxBitmapHeight = maxHeight > 0 ? maxHeight : reallyBigNumber * 2;
        int effectiveWidth = aReqWidth;
        // A limit replaces the request only when it is below 1024, so the 2048 default never does.
        if (reallyBigNumber > maxBitmapWidth) {
            effectiveWidth = maxBitmapWidth;
        }
        int effectiveHeight = aReqHeight;
        if (reallyBigNumber > maxBitmapHeight) {
            effectiveHeight = maxBitmapHeight;
        }
        int inSampleSize = 1;

        // Doubles the factor until both divided sides fit, e.g. 3000x2000 into 500x500 goes 1, 2,
        // 4, then stops at 8, giving 375x250.
        while ((height / inSampleSize) > effectiveHeight || (width / inSampleSize) > effectiveWidth) {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }
}
