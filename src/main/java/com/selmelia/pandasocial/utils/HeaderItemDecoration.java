package com.selmelia.pandasocial.utils;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the adapter's header above the first row of each header id (a date above the first
 * message of that day), in space it reserves above that row. Header id 0 gets no header.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    private static final long NO_HEADER_ID = 0;

    private final HeaderAdapter<RecyclerView.ViewHolder> adapter;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();

    @SuppressWarnings("unchecked")
    public HeaderItemDecoration(HeaderAdapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = (HeaderAdapter<RecyclerView.ViewHolder>) adapter;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, hasHeader(position) ? getHeader(parent, position).itemView.getHeight() : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (hasHeader(position)) {
                View header = getHeader(parent, position).itemView;
                canvas.save();
                canvas.translate(parent.getPaddingLeft(), child.getTop() + child.getTranslationY() - header.getHeight());
                header.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * A row has a header when its id is not 0 and differs from the row above.
     */
    private boolean hasHeader(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        long headerId = adapter.getHeaderId(position);
        return headerId != NO_HEADER_ID && (position == 0 || adapter.getHeaderId(position - 1) != headerId);
    }

    /**
     * The header of this row's id, made, bound, measured and laid out once per id.
     */
    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int position) {
        long headerId = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(headerId);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            adapter.onBindHeaderViewHolder(holder, position);
            View header = holder.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headers.put(headerId, holder);
        }
        return holder;
    }
}
