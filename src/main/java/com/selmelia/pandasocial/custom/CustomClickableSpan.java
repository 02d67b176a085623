package com.selmelia.pandasocial.custom;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A link span without underline that hands its tap to an OnSpannableClick. Colour and weight are
 * set by the caller with their own spans.
 */
public class CustomClickableSpan extends ClickableSpan {

    private final OnSpannableClick listener;

    /**
     * text is the whole text the span is set on; the span does not need it.
     */
    public CustomClickableSpan(String text, OnSpannableClick listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    public interface OnSpannableClick {
        void onClick();
    }
}
