/*
 * Subclass of MyOrderPassengerFragment that binds its views for AndroidAnnotations. It inflates
 * fragment_my_order_driver when the parent returns no view, and it registers itself for
 * view-change notices during onCreate. After onViewCreated it looks up the two annotated views and
 * calls init. findViewById reads from the kept root view, so it returns null before onCreateView
 * and after onDestroyView.
 */
package com.syrador.app.ui.navigation;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrador.app.R;
import com.syrador.app.widget.pullableview.PullToRefreshLayout;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyOrderPassengerFragment_
    extends MyOrderPassengerFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The private notifier is swapped in only around super.onCreate. That way registerListener
        // attaches this fragment to its own notifier, and the previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_order_driver, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view references are dropped with the view, and onViewChanged sets them again when a
        // new view is created.
        rootView = null;
        myOrderRecyclerView = null;
        refreshLayout = null;
    }

    private void registerListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so the view fields are set and init runs only after the view
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        myOrderRecyclerView = (RecyclerView) hasViews.findViewById(R.id.myorder_recyclerview);
        refreshLayout = (PullToRefreshLayout) hasViews.findViewById(R.id.refresh_view);
        init();
    }

}
