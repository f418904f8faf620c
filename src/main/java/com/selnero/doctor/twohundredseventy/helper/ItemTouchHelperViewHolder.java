package com.selnero.doctor.twohundredseventy.helper;

/**
 * Interface notifying a ViewHolder of relevant callbacks from {@link Callback}.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when the {@link Callback} first
     * registers an item as being moved or swiped. Implementations should update the item view to
     * indicate it's active state.
     */
    void onItemSelected();

    /**
     * Called when the {@link Callback} has completed
     * the move or swipe, and the active item state should be cleared.
     */
    void onItemClear();
}
