/*
 * Delivers the loaded publish-order list response, or a failure message instead.
 */
package com.syrador.app.callback;

import com.minenor.network.entity.response.PublishOrderListResponse;

public interface PublishOrderListListener {
    public void onPublishOrdersLoaded(PublishOrderListResponse publishOrderListResponse);

    public void onFailure(String msg);
}
