/*
 * Stand-in for the design library's android.support.design.widget.BottomNavigationView (not served by
 * any reachable registry): a row of equal-width items (icon over title) for the visible items of its
 * menu, the framework's MenuBuilder filled from app:menu; the checked item is shown in the primary colour.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.melvetec.howskinbiz.R;

public class BottomNavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final MenuBuilder menu;
    private final ColorStateList colors;
    private OnNavigationItemSelectedListener listener;
    private boolean inflating;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray theme = context.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary,
                android.R.attr.textColorSecondary});
        colors = new ColorStateList(new int[][] {{android.R.attr.state_activated}, {}},
                new int[] {theme.getColor(0, 0), theme.getColorStateList(1).getDefaultColor()});
        theme.recycle();
        menu = new MenuBuilder(context) {
            @Override
            public void onItemsChanged(boolean structureChanged) {
                super.onItemsChanged(structureChanged);
                if (!inflating) {
                    showItems();
                }
            }
        };
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomNavigationView);
        if (a.hasValue(R.styleable.BottomNavigationView_menu)) {
            inflating = true;
            // The design library throws IllegalArgumentException when a sixth item is added to the
            // menu, but this stub has no item limit.
            new MenuInflater(context).inflate(a.getResourceId(R.styleable.BottomNavigationView_menu, 0), menu);
            menu.setGroupCheckable(0, true, true);
            if (menu.size() > 0) {
                menu.getItem(0).setChecked(true);
            }
            inflating = false;
            showItems();
        }
        a.recycle();
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    private void showItems() {
        removeAllViews();
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView view = new TextView(getContext());
            // Every visible item shows its title here, while the library hides unselected labels
            // when the menu has more than three items.
            view.setText(item.getTitle());
            view.setTextColor(colors);
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon = icon.mutate();
                icon.setTintList(colors);
                icon.setBounds(0, 0, size, size);
                view.setCompoundDrawablesRelative(null, icon, null, null);
            }
            view.setGravity(Gravity.CENTER);
            view.setActivated(item.isChecked());
            view.setEnabled(item.isEnabled());
            view.setOnClickListener(v -> {
                if (listener == null || listener.onNavigationItemSelected(item)) {
                    item.setChecked(true);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }
}
