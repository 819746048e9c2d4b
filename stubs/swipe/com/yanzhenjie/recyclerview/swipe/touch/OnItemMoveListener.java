// Stands in for recyclerview-swipe 1.0's OnItemMoveListener; written from this app's callers.
package com.yanzhenjie.recyclerview.swipe.touch;

public interface OnItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
