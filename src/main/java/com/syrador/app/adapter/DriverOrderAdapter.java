/*
 * RecyclerView adapter that shows a driver's orders, one my_order_item row each. The list starts
 * empty and is filled by callers through getOrders, who then notify the adapter. createHolder
 * inflates the row and looks up its views, and bindOrder turns the order's numeric start time,
 * numeric status and place names into text and color.
 */
package com.syrador.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.minenor.network.entity.response.OrderDriverEntity;
import com.syrador.app.R;
import com.syrador.app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class DriverOrderAdapter extends RecyclerView.Adapter<DriverOrderAdapter.DriverOrderHolder> {
    private LayoutInflater inflater;
    /**
     * Never null as built here; getOrders hands out this same list, so adding to it changes what
     * the adapter shows.
     */
    private List<OrderDriverEntity> orders;
    GeoCoder geoCoder;
    Activity activity;

    public DriverOrderAdapter(Activity activity) {
        inflater = LayoutInflater.from(activity);
        orders = new ArrayList<>();
        geoCoder = GeoCoder.newInstance();
        this.activity = activity;
    }

    /**
     * Returns the live backing list, not a copy; after changing it, call a notify method so
     * RecyclerView rebinds the rows.
     */
    public List<OrderDriverEntity> getOrders() {
        return orders;
    }

    @Override
    public DriverOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DriverOrderHolder holder, int position) {
        bindOrder(holder, position);
    }

    /**
     * The holder's fields are assigned here rather than in its constructor, so a holder built any
     * other way has null views.
     */
    public DriverOrderHolder createHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.my_order_item, parent, false);
        DriverOrderHolder holder = new DriverOrderHolder(view);
        holder.itemLayout = (LinearLayout) view.findViewById(R.id.my_order_ll);
        holder.dateText = (TextView) view.findViewById(R.id.my_order_item_data);
        holder.weekText = (TextView) view.findViewById(R.id.my_order_item_week);
        holder.stateText = (TextView) view.findViewById(R.id.my_order_item_state);
        holder.fromText = (TextView) view.findViewById(R.id.my_order_from_location_tv);
        holder.toText = (TextView) view.findViewById(R.id.my_order_to_location_tv);
        return holder;
    }

    public void bindOrder(DriverOrderHolder holder, int position) {

        // With getItemCount returning 0, RecyclerView makes no bind calls, so this mainly covers
        // direct calls to bindOrder.
        if (orders == null || orders.size() == 0) {
            return;
        }

        // position indexes the list directly, so the list must only change together with a
        // matching notify call.
        final OrderDriverEntity entity = orders.get(position);

        // When present, orderStartTime must be a numeric string of epoch-style long digits,
        // because Long.parseLong throws on anything else. The weekday is set only when DateUtils
        // returns text.
        if (!TextUtils.isEmpty(entity.orderStartTime)) {
            long time = Long.parseLong(entity.orderStartTime);
            String dateString = DateUtils.formatDateTime(time);
            holder.dateText.setText(dateString);
            String weekString = DateUtils.getWeekday(time);
            if (!TextUtils.isEmpty(weekString)) {
                holder.weekText.setText(weekString);
            }
        } else {
            holder.dateText.setText("");
            holder.weekText.setText("");
        }
        // orderStatus is parsed with Integer.parseInt, which throws on non-numeric text. For
        // example, "0" shows the pending label in app_color, "1" and "2" show the done and
        // cancelled labels, and "7" shows the unknown label, the last three in text_color.
        if (!TextUtils.isEmpty(entity.orderStatus)) {
            switch (Integer.parseInt(entity.orderStatus)) {
                // Only status 0 uses the accent app_color; every other case, including an empty
                // status, uses text_color.
                case 0:
                    holder.stateText.setText("待出发");
                    holder.stateText.setTextColor(activity.getResources().getColor(R.color.app_color));
                    break;
                case 1:
                    holder.stateText.setText("已完成");
                    holder.stateText.setTextColor(activity.getResources().getColor(R.color.text_color));
                    break;
                case 2:
                    holder.stateText.setText("已取消");
                    holder.stateText.setTextColor(activity.getResources().getColor(R.color.text_color));
                    break;
                default:
                    holder.stateText.setText("未知状态");
                    holder.stateText.setTextColor(activity.getResources().getColor(R.color.text_color));
                    break;
            }
        } else {
            // A null or empty status is its own case, shown as not yet published rather than as
            // unknown.
            holder.stateText.setText("待发布");
            holder.stateText.setTextColor(activity.getResources().getColor(R.color.text_color));
        }

        // An empty place name empties its text, so a recycled row shows none of the last order's.
        if (!TextUtils.isEmpty(entity.originalPlaceName)) {
            holder.fromText.setText(entity.originalPlaceName);
        } else {
            holder.fromText.setText("");
        }
        if (!TextUtils.isEmpty(entity.targetPlaceName)) {
            holder.toText.setText(entity.targetPlaceName);
        } else {
            holder.toText.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return orders != null ? orders.size() : 0;
    }

    /**
     * Plain field holder whose views createHolder assigns after construction.
     */
    public static class DriverOrderHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView dateText;
        TextView weekText;
        TextView stateText;
        TextView fromText;
        TextView toText;

        public DriverOrderHolder(View view) {
            super(view);
        }
    }
}
