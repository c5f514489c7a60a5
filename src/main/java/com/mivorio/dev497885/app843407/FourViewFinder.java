/*
 * Pulls the title, subtitle and both button views out of a quad-view data binding, so shared item
 * code can reach them through the ItemBindingUtils interface without knowing the concrete binding
 * type.
 */
package com.mivorio.dev497885.app843407;

import android.databinding.ViewDataBinding;
import android.view.View;
import com.mivorio.dev497885.app843407.databinding.QuadViewBinding;

/**
 * A {@link ItemBindingUtils} implementation for a quad view binding
 */

public final class FourViewFinder implements ItemBindingUtils {
    @Override public final View getTitleView(ViewDataBinding aBinding) {
        View result = null;
        // A binding of any other type yields null, so callers must check the result before using
        // it.
        if (aBinding instanceof QuadViewBinding) {
            result = ((QuadViewBinding) aBinding).titleView;
        }
        return result;
    }

    @Override public final View getSubtitleView(ViewDataBinding aBinding) {
        View result = null;
        // Same type check as the title lookup; only the field read differs.
        if (aBinding instanceof QuadViewBinding) {
            result = ((QuadViewBinding) aBinding).subtitleView;
        }
        return result;
    }

    @Override public final View getPrimaryButton(ViewDataBinding aBinding) {
        View result = null;
        // Same check, reading the primary button.
        if (aBinding instanceof QuadViewBinding) {
            result = ((QuadViewBinding) aBinding).primaryButton;
        }
        return result;
    }

    @Override public final View getSecondaryButton(ViewDataBinding aBinding) {
        View result = null;
        // Same check, reading the secondary button.
        if (aBinding instanceof QuadViewBinding) {
            result = ((QuadViewBinding) aBinding).secondaryButton;
        }
        return result;
    }
}
