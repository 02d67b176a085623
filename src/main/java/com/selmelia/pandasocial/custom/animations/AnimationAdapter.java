/*
 * Decorates a RecyclerView adapter: a subclass supplies the animators and their reset, while
 * creation, binding, counts, view types, ids and recycling all go to the wrapped adapter.
 */
package com.selmelia.pandasocial.custom.animations;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps another adapter and animates each row the first time it is bound while scrolling down.
 * Everything else, data observers included, goes to the wrapped adapter, so its
 * notifyDataSetChanged still reaches the RecyclerView.
 */
public abstract class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int DURATION = 300;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Highest position animated so far; -1 lets position 0 animate on its first bind, and since it
     * only grows, rows bound again after scrolling back up are reset instead.
     */
    private int lastPosition = -1;

    @SuppressWarnings("unchecked")
    public AnimationAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        // Unchecked, but each holder passed back to the wrapped adapter is one that same adapter
        // created.
        this.adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
    }

    protected abstract Animator[] getAnimators(View view);

    /**
     * Puts back what getAnimators changes, for a recycled row that is not animated.
     */
    protected abstract void clear(View view);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        // Example: binding positions 0 to 5 animates each and leaves lastPosition at 5; scrolling
        // back then binds 2, which is not above 5, so it is cleared.
        if (position > lastPosition) {
            for (Animator animator : getAnimators(holder.itemView)) {
                animator.setDuration(DURATION).start();
            }
            lastPosition = position;
        } else {
            clear(holder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        adapter.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // super keeps the wrapper's own observer list, for notify calls made on this adapter
        // itself.
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }
}
