package com.selmelia.pandasocial.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.selmelia.pandasocial.utils.FontCacheUtils;

/**
 * An auto-complete field in the font of the app's other input fields, Poppins Light.
 */
public class AutoCompleteTV extends AppCompatAutoCompleteTextView {

    public AutoCompleteTV(Context context, AttributeSet attrs) {
        super(context, attrs);
        int style = getTypeface() != null ? getTypeface().getStyle() : 0;
        setTypeface(FontCacheUtils.getTypeface("fonts/poppins_light.ttf", context), style);
    }
}
