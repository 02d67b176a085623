/*
 * A FrameLayout that clips its own drawing and its children to a rounded rectangle, with an
 * optional white border stroked along the same outline. Only the two-argument constructor reads
 * attributes. onSizeChanged rebuilds the shared Path for the new size, and draw and dispatchDraw
 * both clip to that path.
 */
package com.selmelia.pandasocial.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundedLinearLayout extends FrameLayout {

    private Path path = new Path();
    private RectF rectF;
    private float cornerRadius = 15.0f;
    /**
     * Capsule mode is on by default, so a cornerRadius from XML takes effect only when
     * capsulerouund is "0".
     */
    private Boolean capsulerouundviewbool = true;
    private Boolean borderbool = false;
    private float borderwidth = 0.0f;

    public RoundedLinearLayout(Context context) {
        super(context);
    }

    public RoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        context.getResources().getDisplayMetrics();


        // Attributes are read with no namespace, so they must be unprefixed in XML; any value
        // other than "0" turns the flag on.
        String cn = attrs.getAttributeValue(null, "capsulerouund");
        if (cn != null) {
            if (cn.equalsIgnoreCase("0")) {
                capsulerouundviewbool = false;
            } else {
                capsulerouundviewbool = true;
            }
        }

        String cr = attrs.getAttributeValue(null, "cornerRadius");
        if (cr != null) {
            // The value must parse as a float, e.g. "20"; a value with a unit such as "20dp" makes
            // Float.valueOf throw.
            cornerRadius = Float.valueOf(cr);
        }

        String borderAttr = attrs.getAttributeValue(null, "border");
        if (borderAttr != null) {
            if (borderAttr.equalsIgnoreCase("0")) {
                borderbool = false;
            } else {
                borderbool = true;
            }
        }

        String borderWidthAttr = attrs.getAttributeValue(null, "borderwidth");
        if (borderWidthAttr != null) {
            borderwidth = Float.valueOf(borderWidthAttr);
        }
    }

    public RoundedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rectF = new RectF(0.0f, 0.0f, w, h);

        // Capsule mode uses half the height with integer division, so h = 45 gives a radius of 22.
        // The result is stored back into cornerRadius.
        cornerRadius = capsulerouundviewbool == true ? (h / 2) : cornerRadius;
        resetPath();
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        // The border is drawn before the children and before this clip. The stroke is centred on
        // the path, and draw has already clipped to it, so only the inner half shows: about 2px
        // for a borderwidth of 4.
        if (borderbool == true) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderwidth);
            paint.setColor(Color.WHITE);
            paint.setAntiAlias(true);
            paint.setDither(true);
            canvas.drawPath(path, paint);
        }
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }

    private void resetPath() {
        path.reset();
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        path.close();
    }
}
