/*
 * Gives a RecyclerView row the same cached lookup by id as ViewHolder, which it builds over the
 * row view.
 */
package com.yc.basis.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final ViewHolder views;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        views = new ViewHolder(itemView);
    }

    public <T extends View> T getView(int id) {
        return views.getView(id);
    }
}
