package com.yc.basis.base;

import android.view.View;

/**
 * A click listener whose clicks all arrive at baseClick, so setOnClickListener(this) and
 * android:onClick="onClick" reach the same handler.
 */
public interface BaseClickListener extends View.OnClickListener {

    void baseClick(View v);

    @Override
    default void onClick(View v) {
        baseClick(v);
    }
}
