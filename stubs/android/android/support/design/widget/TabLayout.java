/*
 * Stand-in for the design library's android.support.design.widget.TabLayout (not served by any reachable
 * registry): a row of equal-width tab TextViews, the selected one in the selected text colour and
 * underlined in the indicator colour, telling its tab-selected listeners.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends LinearLayout and gives every tab equal weight in this stub, unlike the support library's
 * TabLayout, which is a HorizontalScrollView and can also lay its tabs out to scroll.
 */
public class TabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public final class Tab {
        private final TextView view = new TextView(getContext());

        Tab() {
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, 0, padding, 0);
            view.setOnClickListener(v -> select());
            if (textColors != null) {
                view.setTextColor(textColors);
            }
        }

        public Tab setText(int resId) {
            view.setText(resId);
            return this;
        }

        public int getPosition() {
            return tabs.indexOf(this);
        }

        public void select() {
            selectTab(this);
        }
    }

    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        /**
         * This stub ignores scroll progress, unlike the support library's listener, which moves
         * the tab indicator with the page offset while the pager is dragged.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position < tabLayout.tabs.size() && tabLayout.tabs.get(position) != tabLayout.selected) {
                tabLayout.tabs.get(position).select();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private final Paint indicator = new Paint();
    private final int indicatorHeight;
    private ColorStateList textColors;
    private OnTabSelectedListener selectedListener;
    private Tab selected;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorAccent});
        indicator.setColor(a.getColor(0, 0));
        a.recycle();
        indicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (tabs.size() == 1) {
            tab.select();
        }
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        textColors = new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
                new int[] {selectedColor, normalColor});
        for (Tab tab : tabs) {
            tab.view.setTextColor(textColors);
        }
    }

    public void setSelectedTabIndicatorColor(int color) {
        indicator.setColor(color);
        invalidate();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(selectedListener);
        selectedListener = listener;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void selectTab(Tab tab) {
        List<OnTabSelectedListener> toTell = new ArrayList<>(listeners);
        Tab old = selected;
        if (old == tab) {
            for (OnTabSelectedListener listener : toTell) {
                listener.onTabReselected(tab);
            }
            return;
        }
        selected = tab;
        for (Tab t : tabs) {
            t.view.setSelected(t == tab);
        }
        invalidate();
        if (old != null) {
            for (OnTabSelectedListener listener : toTell) {
                listener.onTabUnselected(old);
            }
        }
        for (OnTabSelectedListener listener : toTell) {
            listener.onTabSelected(tab);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected != null) {
            canvas.drawRect(selected.view.getLeft(), getHeight() - indicatorHeight, selected.view.getRight(),
                    getHeight(), indicator);
        }
    }
}
