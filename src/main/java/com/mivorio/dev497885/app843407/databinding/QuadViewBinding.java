/*
 * Holds four view references of a cell. The constructor is protected and there is no bind method,
 * so the views must be found and passed in by a subclass or by code in the same package.
 */
package com.mivorio.dev497885.app843407.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of a cell with a title, a subtitle and two buttons.
 */
public class QuadViewBinding extends ViewDataBinding {
    public final View titleView;
    public final View subtitleView;
    public final View primaryButton;
    public final View secondaryButton;

    /**
     * The root goes to ViewDataBinding, and each field is final and set only here.
     */
    protected QuadViewBinding(View root, View titleView, View subtitleView, View primaryButton, View secondaryButton) {
        super(root);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }
}
