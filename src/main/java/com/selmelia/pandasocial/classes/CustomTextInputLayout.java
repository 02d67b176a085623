/*
 * TextInputLayout whose EditText background keeps the color filter it had before an error is set
 * or the drawable state changes. setError and drawableStateChanged both read the background's
 * filter, let the superclass run, then reapply the saved filter, so any filter the superclass
 * applies in between is replaced.
 */
package com.selmelia.pandasocial.classes;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.textfield.TextInputLayout;

public class CustomTextInputLayout extends TextInputLayout {
    public CustomTextInputLayout(Context context) {
        super(context);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setError(@Nullable CharSequence error) {
        ColorFilter defaultColor = getBackgroundDefaultColorFilter();
        super.setError(error);
        updateBackgroundColorFilter(defaultColor);
    }

    @Override
    protected void drawableStateChanged() {
        ColorFilter defaultColor = getBackgroundDefaultColorFilter();
        super.drawableStateChanged();
        updateBackgroundColorFilter(defaultColor);
    }

    private void updateBackgroundColorFilter(ColorFilter defaultColor) {
        if (getEditText() != null && getEditText().getBackground() != null) {
            getEditText().getBackground().setColorFilter(defaultColor);
        }
    }

    /**
     * Returns null when there is no EditText or background; when both exist but had no filter,
     * reapplying the saved null clears any filter set since.
     */
    private ColorFilter getBackgroundDefaultColorFilter() {
        return (getEditText() != null && getEditText().getBackground() != null ?
                DrawableCompat.getColorFilter(getEditText().getBackground()) : null);
    }
}
