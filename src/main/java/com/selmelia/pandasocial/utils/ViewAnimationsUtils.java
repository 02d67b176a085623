package com.selmelia.pandasocial.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewAnimationUtils;

public class ViewAnimationsUtils {

    /**
     * Circular reveal (show) or collapse (hide) of the view, centred at (cx, cy). The view is
     * VISIBLE from the start of a reveal and GONE at the end of a collapse.
     */
    public static void animationReval(Activity activity, final View view, final boolean show, int cx, int cy) {
        if (activity == null || view == null) {
            return;
        }
        float radius = (float) Math.hypot(view.getWidth(), view.getHeight());
        if (!view.isAttachedToWindow()) {
            // A circular reveal needs an attached view; switch at once instead.
            view.setVisibility(show ? View.VISIBLE : View.GONE);
            return;
        }
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, show ? 0 : radius, show ? radius : 0);
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
        }
        animator.start();
    }
}
