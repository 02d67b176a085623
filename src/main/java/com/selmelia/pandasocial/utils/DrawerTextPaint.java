/*
 * A text span that measures and draws text in a font fetched from FontCacheUtils by family name.
 * It keeps any bold or italic that the paint already asks for. Both update methods call apply,
 * which compares the paint's current style with the loaded font's style and fakes whatever the
 * font lacks. The context is held in a static field, so every instance uses the context of the
 * most recently constructed one.
 */
package com.selmelia.pandasocial.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class DrawerTextPaint extends MetricAffectingSpan {
    private final String fontFamily;
    private static Context mContext;

    public DrawerTextPaint(final Context context, final String font) {
        fontFamily = font;
        mContext = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        apply(ds, fontFamily);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint, fontFamily);
    }

    private static void apply(Paint paint, String fontFamily) {
        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;

        } else {
            oldStyle = old.getStyle();
        }

        Typeface fonts = FontCacheUtils.getTypeface(fontFamily, mContext);
        // These are the style bits requested but missing from the font. Example: a bold-italic
        // paint with a bold-only font leaves only ITALIC, so only the skew is applied. A null old
        // typeface counts as style 0, so nothing is faked.
        int fake = oldStyle & ~fonts.getStyle();

        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(fonts);
    }
}
