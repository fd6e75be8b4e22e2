/*
 * Caches child views by id: getView searches the row the first time an id is asked for and answers
 * later requests from the SparseArray.
 */
package com.yc.basis.base;

import android.util.SparseArray;
import android.view.View;

/**
 * Row holder of CommonAdapter, kept as the row view's tag.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        // A missing id stores null, so it is searched again on every call.
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }
}
