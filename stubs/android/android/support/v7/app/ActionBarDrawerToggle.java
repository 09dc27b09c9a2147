/*
 * Stand-in for the Android support library's android.support.v7.app.ActionBarDrawerToggle (not served by
 * any reachable registry): the toolbar's navigation button opens and closes the start drawer; its icon
 * (three bars that turn into an arrow) and description follow the drawer.
 */
package android.support.v7.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Drives the toolbar's navigation button, its icon and its description from the start drawer, much
 * as the support library's toggle does, but a click here asks isDrawerOpen and ignores the
 * drawer's lock mode, while the library asks isDrawerVisible and leaves a locked drawer as it is;
 * so here a half-open drawer opens on a click instead of closing. The icon is the nested Arrow
 * drawable, not the library's DrawerArrowDrawable.
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openDescRes;
    private final int closeDescRes;
    private final Arrow arrow;

    public ActionBarDrawerToggle(Activity activity, final DrawerLayout drawerLayout, Toolbar toolbar,
                                 int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDescRes = openDrawerContentDescRes;
        this.closeDescRes = closeDrawerContentDescRes;
        this.arrow = new Arrow(toolbar.getContext());
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    public void syncState() {
        show(drawerLayout.isDrawerOpen(GravityCompat.START));
        toolbar.setNavigationIcon(arrow);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        arrow.setProgress(Math.min(1f, Math.max(0f, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        show(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        show(false);
    }

    private void show(boolean open) {
        arrow.setProgress(open ? 1f : 0f);
        toolbar.setNavigationContentDescription(open ? closeDescRes : openDescRes);
    }

    /** Three bars at progress 0, an arrow at 1 (drawn turned by 180 degrees as it goes). */
    private static final class Arrow extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        private float progress;

        Arrow(Context context) {
            density = context.getResources().getDisplayMetrics().density;
            TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorControlNormal});
            paint.setColor(a.getColor(0, 0xFFFFFFFF));
            a.recycle();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidateSelf();
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float x = b.exactCenterX(), y = b.exactCenterY(), half = 9 * density, gap = 5 * density, p = progress;
            float head = half * 0.7f;
            canvas.save();
            canvas.rotate(180 * p, x, y);
            canvas.drawLine(x - half, y, x + half, y, paint);
            for (int s = -1; s <= 1; s += 2) {
                canvas.drawLine(x - half + (2 * half - head) * p, y + s * (gap + (head - gap) * p),
                        x + half, y + s * gap * (1 - p), paint);
            }
            canvas.restore();
        }

        @Override
        public int getIntrinsicWidth() {
            return (int) (24 * density);
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) (24 * density);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
