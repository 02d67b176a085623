package com.selmelia.pandasocial.model;

/**
 * One entry of the country list: dialling code, label shown in the picker, and country name.
 */
public class CountryCode {

    private int code;
    private String label;
    private String name;

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }
}
