/*
 * Gives text views built in code or from XML the app's regular font, through one helper that both
 * constructors call after super.
 */
package com.selmelia.pandasocial.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.selmelia.pandasocial.utils.FontCacheUtils;

/**
 * The app's text view: Poppins Regular, keeping the style (bold, italic) given in XML.
 */
public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // getTypeface may be null here, so 0, the normal style, stands in; otherwise a bold or
        // italic style from XML survives the font swap.
        int style = getTypeface() != null ? getTypeface().getStyle() : 0;
        setTypeface(FontCacheUtils.getTypeface("fonts/poppins_regular.ttf", context), style);
    }
}
