package com.selmelia.pandasocial.ui.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.selmelia.pandasocial.utils.AppLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * A filter adapter implementation with filter and other adding , removing of items
 * from the recycler view
 *
 * @param <DATA> type of the items held by the adapter
 */
public abstract class FilterAdapter<DATA> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final String TAG = FilterAdapter.class.getSimpleName();
	protected String query;
	private ArrayList<DATA> mList = new ArrayList<>();

	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * Both add overloads refresh every row. insert and addItem announce a single insertion.
	 */
	public void add(int position, DATA data) {
		mList.add(position, data);
		notifyDataSetChanged();

	}

	public void insert(int position, DATA data) {
		mList.add(position, data);
		notifyItemInserted(position);
	}

	public void add(DATA data) {
		mList.add(data);
		notifyDataSetChanged();

	}

	public void addAll(Collection<DATA> list) {
		if (list != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}


	public List<DATA> getList() {
		return mList;
	}


	public DATA getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are hash codes, so equal items share an id and a null item throws.
		return getItem(position).hashCode();
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	/**
	 * Returns the index of the current query inside the given text, or -1 if no query is set
	 */
	public int indexOfSearchQuery(String data) {
		AppLog.d(TAG, "String = >" + data);
		AppLog.d(TAG, "query = >" + query);
		AppLog.d(TAG, "===============================================================");
		// Both strings are lowercased with the default locale. data must be non-null when a query
		// is set.
		if (!TextUtils.isEmpty(query))
			return data.toLowerCase(Locale.getDefault()).indexOf(query.toLowerCase(Locale.getDefault()));
		else
			return -1;
	}

	/**
	 * This method animates all changes
	 */
	public void animateTo(List<DATA> newItems) {
		// Order matters: removals run first so the addition indices match newItems, and moves then
		// sort the survivors. Example: [A,B,C] to [C,A,D] removes B to get [A,C], adds D at 2 to
		// get [A,C,D], then moves A from 0 to 1 to get [C,A,D].
		applyAndAnimateRemovals(newItems);
		applyAndAnimateAdditions(newItems);
		applyAndAnimateMovedItems(newItems);
	}

	/**
	 * removing items if they are not exist in parameter list
	 */
	private void applyAndAnimateRemovals(List<DATA> newItems) {
		// Going backwards keeps the indices of unvisited items valid after each removal.
		for (int i = mList.size() - 1; i >= 0; i--) {
			final DATA data = mList.get(i);
			if (!newItems.contains(data)) {
				removeItem(i);
			}
		}
	}

	/**
	 * adding items which are not exist in list but exist in parameter list
	 */
	private void applyAndAnimateAdditions(List<DATA> newItems) {
		for (int i = 0, count = newItems.size(); i < count; i++) {
			final DATA item = newItems.get(i);
			if (!mList.contains(item)) {
				addItem(i, item);
			}
		}
	}
	/**
	 * Moves the element
	 */
	private void applyAndAnimateMovedItems(List<DATA> newItems) {
		// indexOf uses equals, so DATA needs a meaningful equals. With duplicates, the first match
		// is moved.
		for (int toPosition = newItems.size() - 1; toPosition >= 0; toPosition--) {
			final DATA item = newItems.get(toPosition);
			final int fromPosition = mList.indexOf(item);
			if (fromPosition >= 0 && fromPosition != toPosition) {
				moveItem(fromPosition, toPosition);
			}
		}
	}

	public DATA removeItem(int position) {
		final DATA data = mList.remove(position);
		notifyItemRemoved(position);
		return data;
	}

	public void addItem(int position, DATA data) {
		mList.add(position, data);
		notifyItemInserted(position);
	}

	public void moveItem(int fromPosition, int toPosition) {
		final DATA data = mList.remove(fromPosition);
		mList.add(toPosition, data);
		notifyItemMoved(fromPosition, toPosition);
	}
}
