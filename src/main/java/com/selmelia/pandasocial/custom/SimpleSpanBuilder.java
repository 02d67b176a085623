/*
 * Appends segments in order; build returns the live builder, so a later append also changes text
 * already returned.
 */
package com.selmelia.pandasocial.custom;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

/**
 * Joins text segments, each carrying its own spans over exactly its characters.
 */
public class SimpleSpanBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public SimpleSpanBuilder append(String text, Object... spans) {
        int start = builder.length();
        builder.append(text);
        for (Object span : spans) {
            // Exclusive at both ends, so text appended next is not covered by these spans.
            builder.setSpan(span, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpannableStringBuilder build() {
        return builder;
    }
}
