/*
 * Shows the driver's orders as a paged list with pull-to-refresh and load-more. After the views
 * are bound it sets up the RecyclerView and the refresh callbacks, then loads page 1 through the
 * presenter. Refresh clears the list and reloads page 1; load-more increments pageIndex and
 * appends the next page. The result callbacks step pageIndex back when a page comes back empty or
 * fails, so the next load-more asks for the same page again.
 */
package com.syrador.app.ui.navigation;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.minenor.network.entity.request.DriverOrderRequestEntity;
import com.minenor.network.entity.response.OrderDriverEntity;
import com.syrador.app.R;
import com.syrador.app.adapter.DriverOrderAdapter;
import com.syrador.app.callback.OrderDriverListener;
import com.syrador.app.base.BaseFragment;
import com.syrador.app.presenter.DriverOrderListPresenter;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.widget.ItemSpacingDecoration;
import com.syrador.app.widget.pullableview.PullToRefreshLayout;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my_order_driver)
public class MyOrderDriverFragment extends BaseFragment implements OrderDriverListener {

    @ViewById(R.id.myorder_recyclerview)
    RecyclerView recyclerView;

    @ViewById(R.id.refresh_view)
    PullToRefreshLayout refreshLayout;

    private DriverOrderAdapter adapter;

    private DriverOrderListPresenter presenter;

    /**
     * Page size, kept as the string the request entity takes.
     */
    private String pageSize = "10";

    /**
     * One-based page number, sent as startIndex.
     */
    private int pageIndex = 1;

    @AfterViews
    void onViewsReady() {
        initViews();
    }

    private void initViews() {
        setupRecycler();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new DriverOrderListPresenter(this, getContext());
        pageIndex = 1;
        loadPage(pageIndex);
    }

    private void loadPage(int startIndex) {
        DriverOrderRequestEntity entity = new DriverOrderRequestEntity();
        // The user id comes from the saved userId preference and is null if it was never saved.
        entity.userId = PrefsHelper.getInstance().getPrefs().getString("userId", null);
        // The page number itself is sent as a string, for example page 3 becomes "3".
        entity.startIndex = startIndex + "";
        entity.pageSize = pageSize;
        presenter.loadDriverOrders(entity);
    }

    private void setupRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(getResources()
                .getDimensionPixelSize(R.dimen.recyclerView_item_decoration)));
        adapter = new DriverOrderAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // 下拉刷新
        refreshLayout.setpullViewVisible(true);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The list is cleared before the request, so the reloaded page 1 replaces the old
                // rows instead of being added after them.
                adapter.getOrders().clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                loadPage(pageIndex);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is incremented before loading; an empty or failed result steps it back.
                pageIndex++;
                loadPage(pageIndex);
            }
        });
    }

    @Override
    public void onOrderDriversLoaded(List<OrderDriverEntity> data) {
        // The pull indicator is stopped on every result, empty or not.
        refreshLayout.finishRefresh(0);
        // An empty page keeps the current list and shows a toast.
        if (data.size() == 0) {
            showToast("没有更多数据");
            // The same page is asked for again on the next load-more.
            if (pageIndex > 1) {
                pageIndex--;
            }
        } else {
            // New rows are appended after the existing ones, so load-more pages build up in order.
            adapter.getOrders().addAll(data);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onFailure(String message) {
        // A failure stops the refresh indicator and steps the page back, so the next load-more asks
        // for it again. The shown orders stay.
        refreshLayout.finishRefresh(0);
        if (pageIndex > 1) {
            pageIndex--;
        }
    }
}
