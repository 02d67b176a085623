package com.selmelia.pandasocial.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view clipped to a circle (a capsule when not square), for user and group pictures. The
 * clip is the one RoundedLinearLayout uses in its capsule mode.
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path path = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float radius = Math.min(w, h) / 2f;
        path.reset();
        path.addRoundRect(new RectF(0.0f, 0.0f, w, h), radius, radius, Path.Direction.CW);
        path.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
