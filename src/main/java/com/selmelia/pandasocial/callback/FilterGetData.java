/*
 * Single-method interface whose implementers supply a String on request.
 */
package com.selmelia.pandasocial.callback;

public interface FilterGetData {
    public String getString();
}
