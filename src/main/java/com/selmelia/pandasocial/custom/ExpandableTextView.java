package com.selmelia.pandasocial.custom;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Text longer than two lines is cut after the second line and ends in " See More". A tap on the
 * view shows the whole text.
 */
public class ExpandableTextView extends CustomTextView {

    private static final int MAX_LINES = 2;
    private static final String SEE_MORE = "See More";

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call right after setText: the text set then is the full text. The cut waits for layout, as
     * the line count is known only once the view is measured.
     */
    public void initViews() {
        final CharSequence fullText = getText();
        // Set on every call, so a recycled row never expands to an earlier row's text.
        setOnClickListener(view -> setText(fullText));
        post(() -> {
            // A later setText (a recycled row) has replaced this text: that call does its own cut.
            if (getText() != fullText || getLineCount() <= MAX_LINES || getLayout() == null) {
                return;
            }
            // Leaves room for " See More" at the end of the second line.
            int cut = getLayout().getLineVisibleEnd(MAX_LINES - 1) - (SEE_MORE.length() + 1);
            if (cut <= 0 || cut > fullText.length()) {
                return;
            }
            SpannableStringBuilder builder = new SpannableStringBuilder(fullText.subSequence(0, cut));
            builder.append(" ");
            int pos = builder.length();
            builder.append(SEE_MORE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    setText(fullText);
                }
            }, pos, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(builder);
        });
    }
}
