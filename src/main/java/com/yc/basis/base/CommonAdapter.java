/*
 * Adapts a List to ListView or GridView rows. getView inflates layoutId only when no recycled row
 * is offered, and the new ViewHolder stores itself as that row's tag, so a recycled row returns
 * its holder through getTag. convert then fills the row for the item at that position.
 */
package com.yc.basis.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List and grid adapter with one layout per row; convert binds a row.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    /**
     * getCount and getView read this list directly, so changes to it appear after
     * notifyDataSetChanged.
     */
    protected List<T> dataList;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> dataList, int layoutId) {
        this.context = context;
        this.dataList = dataList;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T data, int position);

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, dataList.get(position), position);
        return convertView;
    }
}
