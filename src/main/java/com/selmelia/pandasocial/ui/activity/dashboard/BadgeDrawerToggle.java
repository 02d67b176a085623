/*
 * Replaces the toggle's arrow drawable with a subclass that paints a red circle over the normal
 * hamburger or arrow drawing. setBadgeEnabled forwards to that drawable. The badge starts enabled,
 * so a new toggle shows the dot until setBadgeEnabled(false) is called.
 */
package com.selmelia.pandasocial.ui.activity.dashboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The toolbar's drawer toggle, whose hamburger icon can carry a red dot (something new in the
 * drawer).
 */
public class BadgeDrawerToggle extends ActionBarDrawerToggle {

    private final BadgeDrawerArrowDrawable badgeDrawable;

    public BadgeDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                             int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        // The toolbar's context, when there is one, lets the drawable take its colours and sizes
        // from the toolbar's theme.
        badgeDrawable = new BadgeDrawerArrowDrawable(toolbar != null ? toolbar.getContext() : activity);
        // Installs the badge drawable in place of the default one.
        setDrawerArrowDrawable(badgeDrawable);
    }

    public void setBadgeEnabled(boolean enabled) {
        badgeDrawable.setBadgeEnabled(enabled);
    }

    private static class BadgeDrawerArrowDrawable extends DrawerArrowDrawable {
        private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean badgeEnabled = true;

        BadgeDrawerArrowDrawable(Context context) {
            super(context);
            badgePaint.setColor(Color.RED);
        }

        void setBadgeEnabled(boolean enabled) {
            // Redraws only on a real change, so repeated calls with the same value cost nothing.
            if (badgeEnabled != enabled) {
                badgeEnabled = enabled;
                invalidateSelf();
            }
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            super.draw(canvas);
            if (badgeEnabled) {
                // A dot in the top right corner of the icon.
                Rect bounds = getBounds();
                // For 48 px bounds the radius is 8. The centre sits 8 px from the right and top
                // edges, so the circle touches both edges and spans a third of the width.
                float radius = bounds.width() / 6f;
                canvas.drawCircle(bounds.right - radius, bounds.top + radius, radius, badgePaint);
            }
        }
    }
}
