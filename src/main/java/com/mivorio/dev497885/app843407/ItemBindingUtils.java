/*
 * Keeps items independent of a cell's generated binding class. An item asks this finder for its
 * title, subtitle and buttons, and skips any view returned as null.
 */
package com.mivorio.dev497885.app843407;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Finds the views of a list cell's binding; a getter returns null when the cell has no such view.
 */
public interface ItemBindingUtils {
    View getTitleView(ViewDataBinding binding);

    View getSubtitleView(ViewDataBinding binding);

    View getPrimaryButton(ViewDataBinding binding);

    View getSecondaryButton(ViewDataBinding binding);
}
