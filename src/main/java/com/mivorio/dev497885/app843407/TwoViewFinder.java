/*
 * Exposes the two button views of a dual-view data binding through ItemBindingUtils, while the
 * title and subtitle lookups report none.
 */
package com.mivorio.dev497885.app843407;

import android.databinding.ViewDataBinding;
import android.view.View;
import com.mivorio.dev497885.app843407.databinding.DualViewBinding;

/**
 * A {@link ItemBindingUtils} implementation for a dual view binding
 */
public final class TwoViewFinder implements ItemBindingUtils {
    /**
     * Returns null for every binding, so callers must handle a missing title.
     */
    @Override public final View getTitleView(ViewDataBinding aBinding) {
        return null;
    }

    /**
     * Likewise null for every binding.
     */
    @Override public final View getSubtitleView(ViewDataBinding aBinding) {
        return null;
    }

    @Override public final View getPrimaryButton(ViewDataBinding aBinding) {
        View result = null;
        // Any binding other than a dual-view one yields null.
        if (aBinding instanceof DualViewBinding) {
            result = ((DualViewBinding) aBinding).primaryButton;
        }
        return result;
    }

    @Override public final View getSecondaryButton(ViewDataBinding aBinding) {
        View result = null;
        // Same type check, reading the secondary button.
        if (aBinding instanceof DualViewBinding) {
            result = ((DualViewBinding) aBinding).secondaryButton;
        }
        return result;
    }
}
