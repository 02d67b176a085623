package com.selmelia.pandasocial.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.selmelia.pandasocial.utils.FontCacheUtils;

/**
 * A check box whose label is in Poppins Light, like the input fields beside it.
 */
public class CustomCheckBox extends AppCompatCheckBox {

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        int style = getTypeface() != null ? getTypeface().getStyle() : 0;
        setTypeface(FontCacheUtils.getTypeface("fonts/poppins_light.ttf", context), style);
    }
}
