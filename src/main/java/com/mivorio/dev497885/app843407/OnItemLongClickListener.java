/*
 * Callback for a long press on a cell that returns whether the press was consumed.
 */
package com.mivorio.dev497885.app843407;

public interface OnItemLongClickListener {
    boolean onItemLongClick(ItemViewHolder view);
}
