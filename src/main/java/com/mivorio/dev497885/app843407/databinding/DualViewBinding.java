/*
 * Holds direct references to a cell's two button views, so adapters need not search the view tree
 * again.
 */
package com.mivorio.dev497885.app843407.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.mivorio.dev497885.app843407.R;

/**
 * Binding of a cell with two buttons, such as grid_square_01.
 */
public class DualViewBinding extends ViewDataBinding {
    public final View primaryButton;
    public final View secondaryButton;

    protected DualViewBinding(View root, View primaryButton, View secondaryButton) {
        super(root);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    public static DualViewBinding bind(View view) {
        // findViewById returns null for an id the layout lacks, and bind stores that null in the
        // final field as it is.
        return new DualViewBinding(view, view.findViewById(R.id.primary_button), view.findViewById(R.id.secondary_button));
    }
}
