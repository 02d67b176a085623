/*
 * Stand-in for AndroidSwipeLayout's RecyclerSwipeAdapter (com.daimajia.swipelayout). The served
 * 1.2.0 is built on the old support RecyclerView and can't take AndroidX view holders; the app
 * uses only RecyclerView.Adapter's members and the one abstract method below.
 */
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** The id of the SwipeLayout in the row at position; the app's rows have none (0). */
    public abstract int getSwipeLayoutResourceId(int position);
}
