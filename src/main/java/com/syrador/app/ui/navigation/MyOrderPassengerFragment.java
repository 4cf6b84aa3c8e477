/*
 * Shows the passenger's orders in a pull-to-refresh list, fetched ten at a time through
 * PassengerOrderListPresenter using the userId saved in preferences. Once views are bound, init
 * builds the list and asks for page 1. Pulling down clears the adapter and asks for page 1 again,
 * and pulling up asks for the next page. Results and failures come back through the
 * OrderPassengerListener callbacks, which close the pull view and either append rows or step
 * pageIndex back. pageIndex is the only paging state, and every one of these paths reads or
 * changes it.
 */
package com.syrador.app.ui.navigation;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.minenor.network.entity.request.PassengerOrderListRequest;
import com.minenor.network.entity.response.OrderPassengerEntity;
import com.syrador.app.R;
import com.syrador.app.adapter.PassengerOrderAdapter;
import com.syrador.app.callback.OrderPassengerListener;
import com.syrador.app.base.BaseFragment;
import com.syrador.app.presenter.PassengerOrderListPresenter;
import com.syrador.app.util.PrefsHelper;
import com.syrador.app.widget.ItemSpacingDecoration;
import com.syrador.app.widget.pullableview.PullToRefreshLayout;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * @description 乘客订单
 */
@EFragment(R.layout.fragment_my_order_driver)
public class MyOrderPassengerFragment extends BaseFragment implements OrderPassengerListener {
    @ViewById(R.id.myorder_recyclerview)
    RecyclerView myOrderRecyclerView;
    @ViewById(R.id.refresh_view)
    PullToRefreshLayout refreshLayout;

    private PassengerOrderAdapter adapter;
    private PassengerOrderListPresenter presenter;
    /**
     * Kept as a string because the request's pageSize field takes one; pageIndex is turned into
     * text the same way in requestOrders.
     */
    private String pageSize = "10";
    /**
     * A 1-based page number sent as startIndex. For example, three load-mores after a refresh send
     * 2, 3 and then 4.
     */
    private int pageIndex = 1;

    @AfterViews
    void init() {
        setup();
    }


    private void setup() {
        initRecyclerView();
        loadFirstPage();
    }


    private void loadFirstPage() {
        // A new presenter is made on each first load, and requestOrders needs it to exist before
        // it sends anything.
        presenter = new PassengerOrderListPresenter(this, getContext());
        pageIndex = 1;
        requestOrders(pageIndex);
    }

    /**
     * Builds one page request. userId comes from preferences and is null if none is saved, and
     * startIndex is the page number as text, so page 2 goes out as "2".
     */
    private void requestOrders(int pageIndex) {
        PassengerOrderListRequest postData = new PassengerOrderListRequest();
        postData.userId = PrefsHelper.getInstance().getPrefs().getString("userId", null);
        postData.startIndex = pageIndex + "";
        postData.pageSize = pageSize;
        presenter.loadPassengerOrders(postData);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        myOrderRecyclerView.setLayoutManager(layoutManager);
        myOrderRecyclerView.addItemDecoration(new ItemSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.recyclerView_item_decoration)));
        adapter = new PassengerOrderAdapter(getActivity());
        myOrderRecyclerView.setAdapter(adapter);
        refreshLayout.setpullViewVisible(true);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The old rows are cleared before the request because onOrderPassengersLoaded only
                // appends; without this, the new page 1 would follow the old rows.
                adapter.getOrders().clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                requestOrders(pageIndex);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // The page is advanced before the request, and onOrderPassengersLoaded or
                // onFailure steps it back when that page brings nothing.
                pageIndex++;
                requestOrders(pageIndex);
            }
        });
        adapter.setListener(new PassengerOrderAdapter.OnOrderClickListener() {
            @Override
            public void onOrderClick(OrderPassengerEntity item) {
                // The detail screen opens only when orderStatus parses to 1 and orderType is "1";
                // any other tap does nothing.
                if (!TextUtils.isEmpty(item.orderStatus) && 1 == Integer.parseInt(item.orderStatus)&&item.orderType.equals("1")) {
                    MyOrderDetailActivity.start(getActivity(), item);
                }
            }
        });
    }

    @Override
    public void onOrderPassengersLoaded(List<OrderPassengerEntity> orders) {
        // Refresh and load-more both end here, so the pull view is closed before the result is
        // checked.
        refreshLayout.finishRefresh(0);
        if (orders.size() == 0) {
            showToast("没有更多数据");
            // The same page is asked for again on the next load-more.
            if (pageIndex > 1) {
                pageIndex--;
            }
        } else {
            // New rows are appended; a refresh depends on onRefresh having emptied the list first.
            adapter.getOrders().addAll(orders);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(String msg) {
        // A failure shows no message; it closes the pull view and steps the page back, so the next
        // load-more asks for it again.
        refreshLayout.finishRefresh(0);
        if (pageIndex > 1) {
            pageIndex--;
        }
    }
}
