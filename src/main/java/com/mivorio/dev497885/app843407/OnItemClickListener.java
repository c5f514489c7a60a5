/*
 * Callback for a tap on a cell, given the tapped view and the cell's holder.
 */
package com.mivorio.dev497885.app843407;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, ItemViewHolder view);
}
