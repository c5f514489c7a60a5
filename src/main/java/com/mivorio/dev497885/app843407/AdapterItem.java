/*
 * A row's data that binds itself into a cell through a view finder.
 */
package com.mivorio.dev497885.app843407;

/**
 * One row of an adapter, bound into a cell.
 */
public interface AdapterItem {
    void bind(ItemViewHolder holder, ItemBindingUtils finder);
}
