/*
 * Acts as a Glide target that receives a decoded Palette instead of drawing into a view, then
 * passes it to a PaletteListener. The public constructor asks for SIZE_ORIGINAL in both
 * dimensions, so getSize reports the source image's own size. The start and failure callbacks
 * simply defer to BaseTarget.
 */
package com.mivorio.dev497885.app843407;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.BaseTarget;

public final class PaletteTarget extends BaseTarget {
    PaletteListener listener;
    private final int width;
    private final int height;

    public PaletteTarget(PaletteListener listener) {
        this(listener, SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    private PaletteTarget(PaletteListener listener, int width, int height) {
        this.listener = listener;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public final void getSize(final com.bumptech.glide.request.target.SizeReadyCallback cb) {
        // Glide accepts dimensions that are positive or SIZE_ORIGINAL; any other value throws at
        // once.
        if (com.bumptech.glide.util.Util.isValidDimensions(width, height)) {
            cb.onSizeReady(width, height);
        } else {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given" + " width: " + width + " and height: " + height + ", either provide dimensions in the constructor or call override()");
        }
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation transition) {
        // The cast assumes the request transcodes to a Palette; any other resource type throws
        // ClassCastException.
        android.support.v7.graphics.Palette palette = (android.support.v7.graphics.Palette) resource;
        // With a null listener, the palette is discarded.
        if (listener != null) {
            listener.onPaletteReady(palette);
        }
    }
}
