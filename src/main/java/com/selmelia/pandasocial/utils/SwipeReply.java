/*
 * An ItemTouchHelper callback that turns a right swipe on a RecyclerView row into a reply request
 * without ever removing the row. On each swipe frame, onChildDraw clamps the drawn offset and
 * installs a touch listener on the RecyclerView that waits for the finger to lift. On release,
 * that listener sets swipeBack and, if the last seen offset reached the reply distance, reports
 * the row's adapter position. convertToAbsoluteDirection then consumes swipeBack, which cancels
 * the swipe so the row springs back.
 */
package com.selmelia.pandasocial.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swiping a chat message to the right asks for a reply to it. The row follows the finger a short
 * way and springs back on release; it is never dismissed. The reply is asked for when the row was
 * pulled past REPLY_DISTANCE_DP.
 */
public class SwipeReply extends ItemTouchHelper.Callback {

    /**
     * Both distances are in dp and are converted to pixels once, in the constructor. At density
     * 2.0, a reply needs 200 px and drawing stops at 260 px.
     */
    private static final float REPLY_DISTANCE_DP = 100;
    private static final float MAX_DRAG_DP = 130;

    private final SwipeControllerActions swipeControllerActions;
    private final float replyDistance;
    private final float maxDrag;
    /**
     * The touch listener sets this on release, and the next convertToAbsoluteDirection call reads
     * it once and clears it.
     */
    private boolean swipeBack = false;

    public SwipeReply(Context context, SwipeControllerActions swipeControllerActions) {
        this.swipeControllerActions = swipeControllerActions;
        float density = context.getResources().getDisplayMetrics().density;
        replyDistance = REPLY_DISTANCE_DP * density;
        maxDrag = MAX_DRAG_DP * density;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // There are no drag directions, only a swipe to the right, so onMove never reorders rows.
        return makeMovementFlags(0, ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 0 once the finger is lifted, so ItemTouchHelper animates the row back instead of swiping it
     * away.
     */
    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        if (swipeBack) {
            swipeBack = false;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // This runs on every frame of the swipe, so the listener is replaced each time and
            // captures the latest dX. The listener that sees the release judges the reply by the
            // offset of the last drawn frame.
            watchRelease(recyclerView, viewHolder, dX);
        }
        // Only the drawn offset is clamped. The unclamped dX is what watchRelease compares with
        // replyDistance.
        super.onChildDraw(c, recyclerView, viewHolder, Math.min(dX, maxDrag), dY, actionState, isCurrentlyActive);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void watchRelease(RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX) {
        recyclerView.setOnTouchListener((v, event) -> {
            swipeBack = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
            if (swipeBack) {
                recyclerView.setOnTouchListener(null);
                int position = viewHolder.getAdapterPosition();
                // NO_POSITION means the row has meanwhile left the adapter, so no reply is asked
                // for.
                if (dX >= replyDistance && position != RecyclerView.NO_POSITION) {
                    swipeControllerActions.showReplyUI(position);
                }
            }
            // Returning false leaves the touch events to the RecyclerView and ItemTouchHelper.
            return false;
        });
    }

    public interface SwipeControllerActions {
        void showReplyUI(int position);
    }
}
