/*
 * Loads the list of published orders for a request and reports it to a PublishOrderListListener.
 * loadPublishedOrders forwards the request and a ResultCallback to the shared RetrofitClient; the
 * callback is wrapped in CallbackRequest with the context from the constructor. The listener is
 * reached only from onResult.
 */
package com.syrador.app.presenter;

import android.content.Context;

import com.minenor.network.RetrofitClient;
import com.minenor.network.callback.CallbackRequest;
import com.minenor.network.callback.ResultCallback;
import com.minenor.network.entity.request.HttpResult;
import com.minenor.network.entity.request.PublishOrderListRequest;
import com.minenor.network.entity.response.PublishOrderListResponse;
import com.syrador.app.callback.PublishOrderListListener;

public class PublishOrderListPresenter {
    private Context context;
    private PublishOrderListListener view;

    public PublishOrderListPresenter(Context context, PublishOrderListListener view) {
        this.context = context;
        this.view = view;

    }

    public void loadPublishedOrders(PublishOrderListRequest publishOrderListRequest) {
        RetrofitClient.getInstance().publishOrderList(publishOrderListRequest, new CallbackRequest<HttpResult<PublishOrderListResponse>>(new ResultCallback<HttpResult<PublishOrderListResponse>>() {
            @Override
            public void onResult(HttpResult<PublishOrderListResponse> data) {
                // A status of exactly "false" passes the message to onFailure; otherwise the whole
                // PublishOrderListResponse from getData() goes to onPublishOrdersLoaded.
                if (data.getStatus().equals("false")) {
                    view.onFailure(data.getMessage());
                    } else {
                    view.onPublishOrdersLoaded(data.getData());

                }

            }
        }, context));
    }
}
