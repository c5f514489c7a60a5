/*
 * Callback that is handed a Palette.
 */
package com.mivorio.dev497885.app843407;

import android.support.v7.graphics.Palette;

public interface PaletteListener {
    void onPaletteReady(Palette palette);
}
