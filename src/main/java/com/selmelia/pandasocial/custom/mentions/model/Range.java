package com.selmelia.pandasocial.custom.mentions.model;

/**
 * Where one mention stands in the shown text: from is its first character, to is just past its
 * last.
 */
public class Range {

    private final int from;
    private final int to;

    public Range(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }
}
