/*
 * Carries the one layout resource id that the adapter inflates for every cell.
 */
package com.mivorio.dev497885.app843407;

/**
 * Names the layout that an adapter inflates for each cell.
 */
public final class LayoutProvider {
    final int layoutId;

    public LayoutProvider(int layoutId) {
        this.layoutId = layoutId;
    }
}
