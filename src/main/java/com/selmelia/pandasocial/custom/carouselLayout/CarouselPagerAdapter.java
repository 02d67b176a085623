package com.selmelia.pandasocial.custom.carouselLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The carousel pager (a ViewPager, despite its name). Pages away from the centre shrink when the
 * animation is on and fade when fading is on: at one page's distance a fade factor of 0.6 leaves
 * them at 40% opacity. Side pages show only when the layout gives the pager side padding and
 * clipToPadding="false".
 */
public class CarouselPagerAdapter extends ViewPager {

    private static final float SIDE_SCALE = 0.85f;

    private boolean animationEnabled = false;
    private boolean fadeEnabled = false;
    private float fadeFactor = 0.5f;

    public CarouselPagerAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The settings below take effect from the next scroll, including the one setCurrentItem
        // makes.
        setPageTransformer(false, this::transformPage);
    }

    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setFadeFactor(float factor) {
        fadeFactor = factor;
    }

    /**
     * position is the page's offset from the current page, measured in pages of the content width,
     * so with side padding the neighbours sit at less than one page.
     */
    private void transformPage(View page, float position) {
        float distance = Math.min(Math.abs(position - getPaddingLeft() / (float) getClientWidth()), 1f);
        float scale = animationEnabled ? 1f - (1f - SIDE_SCALE) * distance : 1f;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(fadeEnabled ? 1f - fadeFactor * distance : 1f);
    }

    private int getClientWidth() {
        return Math.max(1, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
    }
}
