/*
 * Lets a list ask whether the item at a position is enabled, and switch all items on or off at
 * once.
 */
package com.selmelia.pandasocial.ui.view;

public interface RecyclerViewItemEnabler {
    boolean isItemEnabled(int position);
    void isAllItemsEnabled(boolean status);
}
