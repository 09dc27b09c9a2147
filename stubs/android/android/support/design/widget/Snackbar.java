/*
 * Stand-in for the design library's android.support.design.widget.Snackbar (not served by any reachable
 * registry): its text in a TextView along the bottom of the content frame (the nearest FrameLayout with
 * id android.R.id.content above the given view, else the outermost FrameLayout), removed on dismiss or
 * when its duration has passed; a new one shown dismisses the one showing.
 */
package android.support.design.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Snackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static Snackbar current;

    private final ViewGroup parent;
    private final TextView view;
    private final int duration;
    private final Runnable timeout = this::dismiss;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        float density = parent.getResources().getDisplayMetrics().density;
        view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xFF323232);
        view.setMaxLines(2);
        view.setPadding((int) (24 * density), (int) (14 * density), (int) (24 * density), (int) (14 * density));
        view.setElevation(6 * density);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(findSuitableParent(view), text, duration);
    }

    public static Snackbar make(View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    /**
     * When no FrameLayout is found, this returns null and the constructor then throws
     * NullPointerException; the library throws IllegalArgumentException instead.
     */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        while (view != null) {
            if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    return (ViewGroup) view;
                }
                fallback = (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return fallback;
    }

    public void show() {
        if (current != null && current != this) {
            current.dismiss();
        }
        current = this;
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        view.removeCallbacks(timeout);
        if (duration != LENGTH_INDEFINITE) {
            // The library keeps a positive duration as a time in milliseconds, but here any
            // duration other than LENGTH_LONG or LENGTH_INDEFINITE lasts 1500 ms.
            view.postDelayed(timeout, duration == LENGTH_LONG ? 2750 : 1500);
        }
    }

    public void dismiss() {
        view.removeCallbacks(timeout);
        parent.removeView(view);
        if (current == this) {
            current = null;
        }
    }

    public boolean isShown() {
        return view.getParent() != null;
    }
}
