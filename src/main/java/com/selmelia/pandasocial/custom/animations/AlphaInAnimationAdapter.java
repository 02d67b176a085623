/*
 * Supplies AnimationAdapter's row animation: a change of alpha from transparent to opaque, timed
 * by the base adapter.
 */
package com.selmelia.pandasocial.custom.animations;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fades rows in.
 */
public class AlphaInAnimationAdapter extends AnimationAdapter {

    public AlphaInAnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    @Override
    protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
    }

    @Override
    protected void clear(View view) {
        // A recycled row can keep a partial alpha from an earlier fade; full opacity resets it
        // when it is not animated again.
        view.setAlpha(1f);
    }
}
