/*
 * Listener that reports the result of a file deletion as a string.
 */
package com.selmelia.pandasocial.ui.view;

public interface DeleteFile {
    public void fileDeleteListener(String  isFiledelete);
}
