/*
 * Wraps the subclass layout in a FrameLayout it creates, so an empty-state view can later be
 * stacked over that layout. onCreateView builds the frame; onViewCreated registers the fragment
 * with EventBus when it has @Subscribe methods, then calls initView and then initData;
 * onDestroyView unregisters it.
 */
package com.yc.basis.base;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yc.basis.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Base tab: the layout of setLayout in a frame that can show an empty state over it; initView,
 * then initData, run once the view exists.
 */
public abstract class BaseFragment extends Fragment implements BaseClickListener {
    private FrameLayout root;
    private View noMessage;

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(getActivity());
        // attachToRoot true puts the layout inside root, so an empty-state view added later is
        // drawn above it.
        inflater.inflate(setLayout(), root, true);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BasisBaseActivity.register(this);
        initView();
        initData();
    }

    public View findViewById(int id) {
        // Needs onCreateView to have run first, because root is set there.
        return root.findViewById(id);
    }

    public void showNoMessage() {
        // Inflated and added once; later calls only make the same view visible again.
        if (noMessage == null) {
            noMessage = LayoutInflater.from(getActivity()).inflate(R.layout.basis_no_message, root, false);
            root.addView(noMessage);
        }
        noMessage.setVisibility(View.VISIBLE);
    }

    public void removeNoMessage() {
        if (noMessage != null) noMessage.setVisibility(View.GONE);
    }

    @Override
    public void baseClick(View v) {
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
