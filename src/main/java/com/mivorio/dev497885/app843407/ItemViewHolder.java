/*
 * Wraps a data binding as a RecyclerView holder whose item view is the binding's root, so binders
 * reach the cell's views through the binding.
 */
package com.mivorio.dev497885.app843407;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * Holds one cell through its binding.
 */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    final ViewDataBinding binding;

    ItemViewHolder(ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
