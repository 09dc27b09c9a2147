/*
 * Stand-in for the design library's android.support.design.widget.NavigationView (not served by any
 * reachable registry): a scrolling column of its header views and a row (icon and title, activated while
 * checked) for each visible item of its menu, the framework's MenuBuilder filled from app:menu.
 */
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.melvetec.howskinbiz.R;

public class NavigationView extends ScrollView {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final LinearLayout headers;
    private final LinearLayout rows;
    private final MenuBuilder menu;
    private final int rowBackground;
    private final float density = getResources().getDisplayMetrics().density;
    private ColorStateList iconTint;
    private OnNavigationItemSelectedListener listener;
    private boolean inflating;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headers = new LinearLayout(context);
        headers.setOrientation(LinearLayout.VERTICAL);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        column.addView(headers);
        column.addView(rows);
        addView(column);
        TypedArray theme = context.obtainStyledAttributes(new int[] {android.R.attr.textColorSecondary,
                android.R.attr.activatedBackgroundIndicator, android.R.attr.windowBackground});
        iconTint = theme.getColorStateList(0);
        rowBackground = theme.getResourceId(1, 0);
        if (getBackground() == null) {
            setBackground(theme.getDrawable(2));
        }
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
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                return listener != null && listener.onNavigationItemSelected(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder menu) {
            }
        });
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        if (a.hasValue(R.styleable.NavigationView_menu)) {
            inflating = true;
            new MenuInflater(context).inflate(a.getResourceId(R.styleable.NavigationView_menu, 0), menu);
            inflating = false;
            showItems();
        }
        if (a.hasValue(R.styleable.NavigationView_headerLayout)) {
            inflateHeaderView(a.getResourceId(R.styleable.NavigationView_headerLayout, 0));
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The library caps the width at android:maxWidth, using 280dp by default, and measures an
        // unspecified width at that cap. This stub ignores the attribute and uses the spec's size,
        // even when that size is zero.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.min(MeasureSpec.getSize(widthMeasureSpec), (int) (280 * density)), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public Menu getMenu() {
        return menu;
    }

    public View inflateHeaderView(int res) {
        View header = LayoutInflater.from(getContext()).inflate(res, headers, false);
        headers.addView(header);
        return header;
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItemIconTintList(ColorStateList tint) {
        iconTint = tint;
        showItems();
    }

    private void showItems() {
        rows.removeAllViews();
        int size = (int) (24 * density);
        // The library shows a submenu as a subheader followed by its items, but this stub shows
        // only one row per top-level item.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            Drawable icon = item.getIcon();
            if (icon != null) {
                icon = icon.mutate();
                icon.setTintList(iconTint);
                icon.setBounds(0, 0, size, size);
                row.setCompoundDrawablesRelative(icon, null, null, null);
            }
            row.setCompoundDrawablePadding(size + size / 3);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight(2 * size);
            row.setPaddingRelative(size * 2 / 3, 0, size * 2 / 3, 0);
            row.setBackgroundResource(rowBackground);
            row.setActivated(item.isChecked());
            row.setEnabled(item.isEnabled());
            row.setOnClickListener(v -> {
                if (menu.performItemAction(item, 0) && item.isCheckable()) {
                    item.setChecked(true);
                }
            });
            rows.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
    }
}
