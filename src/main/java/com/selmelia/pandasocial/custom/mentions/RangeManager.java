package com.selmelia.pandasocial.custom.mentions;

import android.text.Spanned;

import com.selmelia.pandasocial.custom.mentions.model.Range;

/**
 * Finds the mentions of a MentionEditText. They are read from the text's mention spans on each
 * call, so they follow every edit.
 */
public class RangeManager {

    private final MentionEditText editText;

    RangeManager(MentionEditText editText) {
        this.editText = editText;
    }

    /**
     * The mention nearest to the selection, or null when the text holds none. For example, with
     * "@Ann hi @Bob" and the cursor at 6, it returns the range of "@Ann" (0 to 4).
     */
    public Range getRangeOfClosestMentionString(int selStart, int selEnd) {
        Spanned text = editText.getText();
        if (text == null) {
            return null;
        }
        Range closest = null;
        int closestDistance = Integer.MAX_VALUE;
        for (MentionEditText.MentionSpan span : text.getSpans(0, text.length(), MentionEditText.MentionSpan.class)) {
            int from = text.getSpanStart(span);
            int to = text.getSpanEnd(span);
            int distance = Math.max(0, Math.max(from - selEnd, selStart - to));
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = new Range(from, to);
            }
        }
        return closest;
    }
}
