/*
 * Callback to hide or show a search view and receive search text.
 */
package com.selmelia.pandasocial.callback;

public interface SearchCallback {
    void hideSearchView();

    void showSearchView();

    void onSearchText(CharSequence charSequence);
}
