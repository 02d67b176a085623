package com.selmelia.pandasocial.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.selmelia.pandasocial.utils.FontCacheUtils;

/**
 * The app's input field: Poppins Light, the font Utils.hideShowPassword puts back after switching
 * the input type.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super, so it also replaces the monospace font a password inputType brings.
        int style = getTypeface() != null ? getTypeface().getStyle() : 0;
        setTypeface(FontCacheUtils.getTypeface("fonts/poppins_light.ttf", context), style);
    }
}
