/* Stand-in for the Places SDK's AutocompletePrediction (see api/Places.java). */
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final String placeId;
    private final String fullText;

    public AutocompletePrediction(String placeId, String fullText) {
        this.placeId = placeId;
        this.fullText = fullText;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The full text, with the style (if any) spanning it whole. */
    public SpannableString getFullText(CharacterStyle style) {
        SpannableString text = new SpannableString(fullText);
        if (style != null) text.setSpan(style, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
