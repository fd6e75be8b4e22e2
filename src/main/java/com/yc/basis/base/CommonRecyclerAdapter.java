/*
 * Binds a List to a RecyclerView with one row layout. onCreateViewHolder inflates layoutId, and
 * onBindViewHolder calls convert for the item, then sets a click listener on the row. That
 * listener reads the item click listener and the holder's adapter position when tapped, so a
 * listener set after binding still gets taps and the position follows later moves.
 */
package com.yc.basis.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One layout per row; convert binds a row, and a tap on a row reaches the item click listener.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected Context context;
    protected List<T> dataList;
    private final int layoutId;
    private OnItemClickListener listener;

    public CommonRecyclerAdapter(Context context, List<T> dataList, int layoutId) {
        this.context = context;
        this.dataList = dataList;
        this.layoutId = layoutId;
    }

    public abstract void convert(RecyclerViewHolder holder, T data, int position);

    public void setRecyclerOnIntemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        convert(holder, dataList.get(position), position);
        holder.itemView.setOnClickListener(v -> {
            // getAdapterPosition is RecyclerView.NO_POSITION (-1) if the row is being removed when
            // it is tapped.
            if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
