package com.selmelia.pandasocial.custom;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a downward scroll reaches the last row. The page counter starts at
 * the value given and is raised before each onLoadMore. No new request is made until the item
 * count has grown, that is until the page asked for has arrived.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private int currentPage;
    private int previousTotal = 0;
    private boolean loading = false;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager, int currentPage) {
        this.layoutManager = layoutManager;
        this.currentPage = currentPage;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy <= 0) {
            return;
        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int current_page);
}
