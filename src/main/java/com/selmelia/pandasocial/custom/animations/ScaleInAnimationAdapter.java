/*
 * Supplies the animators that AnimationAdapter runs on each row view: scaleX and scaleY both go
 * from FROM to 1. clear sets both back to 1, which undoes any partly run animation on that view.
 */
package com.selmelia.pandasocial.custom.animations;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grows rows from half size to full size.
 */
public class ScaleInAnimationAdapter extends AnimationAdapter {

    /**
     * Start scale for both axes. At 0.5 a row begins at half its width and height, shrunk around
     * its pivot, which is the view centre by default.
     */
    private static final float FROM = 0.5f;

    public ScaleInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        // Two animators, one per axis, both run from 0.5 to 1; ObjectAnimator finds View's
        // setScaleX and setScaleY by these property names.
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "scaleX", FROM, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", FROM, 1f)
        };
    }

    @Override
    protected void clear(View view) {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
