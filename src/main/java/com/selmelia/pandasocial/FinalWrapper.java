/*
 * Holds one value in a public final field set at construction.
 */
package com.selmelia.pandasocial;

public class FinalWrapper<T> {
    public final T value;
    public FinalWrapper(T val) {
        value = val;
    }
}
