/*
 * Declares an empty public class with no fields or methods.
 */
package com.selmelia.pandasocial;

public class DataBindingTriggerClass {
}
