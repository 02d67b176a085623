package com.selmelia.pandasocial.custom;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * For lists whose older rows sit at the top (a chat stacked from the end): calls onLoadMore on each
 * upward scroll that shows the first row. It keeps no loading state; the caller ignores calls
 * while a page is on its way.
 */
public abstract class EndlessInverseRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private int currentPage = 0;

    public EndlessInverseRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy < 0 && layoutManager.findFirstVisibleItemPosition() == 0) {
            currentPage++;
            onLoadMore(currentPage);
        }
    }

    public abstract void onLoadMore(int current_page);
}
