package com.melvetec.howskinbiz.common;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a child of a list row by id, keeping the found views in the row's tag so a reused row is
 * not searched again.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static View findView(View row, int id) {
        // The row's tag must be unset or this SparseArray. Any other tag throws
        // ClassCastException.
        SparseArray<View> views = (SparseArray<View>) row.getTag();
        if (views == null) {
            views = new SparseArray<>();
            row.setTag(views);
        }
        View view = views.get(id);
        if (view == null) {
            view = row.findViewById(id);
            // A missing id is cached as null, so it is searched again on the next call.
            views.put(id, view);
        }
        return view;
    }
}
