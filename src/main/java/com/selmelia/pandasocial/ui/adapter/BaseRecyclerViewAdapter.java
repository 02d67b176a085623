/*
 * Base for list adapters backed by one List of T. Item counts and lookups read objectsList
 * directly, and the add methods change that list in place and then redraw every row. The
 * constructor stores the caller's list without copying it, so the caller and the adapter share it
 * until updateList replaces the reference.
 */
package com.selmelia.pandasocial.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    public Context context;
    protected LayoutInflater inflater;
    protected List<T> objectsList;
    /**
     * Set from the initial size and by its setter; getItemCount and getCount use the list's size
     * instead.
     */
    protected int displayItemCount;

    BaseRecyclerViewAdapter(Context context, List<T> objects) {
        this.context = context;
        objectsList = objects;
        inflater = LayoutInflater.from(context);
        // The list must be non-null, since its size is read at once.
        displayItemCount = objects.size();
    }

    public void setDisplayItemCount(int displayItemCount) {
        this.displayItemCount = displayItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return objectsList.size();
    }

    public int getCount() {
        return objectsList.size();
    }

    public T getItem(int position) {
        return objectsList.get(position);
    }

    /**
     * Replaces the reference, so the adapter no longer shares the previous list.
     */
    public void updateList(List<T> data) {
        this.objectsList = data;
        notifyDataSetChanged();
    }

    public void add(T model) {
        objectsList.add(model);
        notifyDataSetChanged();
    }

    public void addAt(int at, T model) {
        objectsList.add(at, model);
        notifyDataSetChanged();
    }

    /**
     * Inserts the new items at the front, in their given order; addAtLast appends them.
     */
    public void addList(List<T> model) {
        objectsList.addAll(0, model);
        notifyDataSetChanged();
    }

    public void addAtLast(List<T> model) {
        objectsList.addAll(model);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across inserts or removals.
        return position;
    }


    public List<T> getList() {
        return objectsList;
    }

    /**
     * Does not notify, so the caller must refresh the view. The overload below notifies only the
     * removed row.
     */
    public void remove(T object) {
        objectsList.remove(object);
    }

    public void remove(int position) {
        objectsList.remove(position);
        notifyItemRemoved(position);
    }

}
