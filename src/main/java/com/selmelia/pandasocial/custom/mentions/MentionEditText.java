package com.selmelia.pandasocial.custom.mentions;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.selmelia.pandasocial.custom.CustomEditText;
import com.selmelia.pandasocial.custom.mentions.model.User;

import java.util.Arrays;

/**
 * A chat input that holds @mentions. A mention shows as "@Name" and is written out as
 * "@[Name:id]", the form Utils.makeSpannable and ContactsAdapter read back.
 */
public class MentionEditText extends CustomEditText {

    private final RangeManager rangeManager = new RangeManager(this);

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A mention whose "@Name" was partly deleted or typed into becomes plain text.
                for (MentionSpan span : s.getSpans(0, s.length(), MentionSpan.class)) {
                    String shown = s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString();
                    if (!shown.equals("@" + span.user.getName())) {
                        s.removeSpan(span);
                    }
                }
            }
        });
    }

    /**
     * Puts "@Name " at the cursor, the name marked as a mention of user.
     */
    public void insert(User user) {
        Editable text = getText();
        String shown = "@" + user.getName();
        int start = Math.max(getSelectionStart(), 0);
        text.insert(start, shown + " ");
        text.setSpan(new MentionSpan(user), start, start + shown.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + shown.length() + 1);
    }

    public RangeManager getRangeManager() {
        return rangeManager;
    }

    /**
     * The text to send: each mention replaced by "@[Name:id]". For example, "hi @Ann" with Ann's id
     * 42 gives "hi @[Ann:42]".
     */
    public CharSequence getFormatCharSequence() {
        Editable text = getText();
        StringBuilder result = new StringBuilder(text);
        MentionSpan[] spans = text.getSpans(0, text.length(), MentionSpan.class);
        // Replaced from the last one back, so the earlier positions stay valid.
        Arrays.sort(spans, (a, b) -> text.getSpanStart(b) - text.getSpanStart(a));
        for (MentionSpan span : spans) {
            result.replace(text.getSpanStart(span), text.getSpanEnd(span),
                    "@[" + span.user.getName() + ":" + span.user.getId() + "]");
        }
        return result;
    }

    /**
     * Marks a mention in the text, and colours it like a mention in a sent message.
     */
    static class MentionSpan extends ForegroundColorSpan {
        final User user;

        MentionSpan(User user) {
            super(Color.parseColor("#106581"));
            this.user = user;
        }
    }
}
