package com.selmelia.pandasocial.utils;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows are grouped under headers, drawn by HeaderItemDecoration.
 * Rows with the same header id share one header; 0 means the row has none.
 */
public interface HeaderAdapter<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
