/*
 * Shows nearby passengers in a RecyclerView and hands a tapped row's PassengerEntity to a
 * listener. Callers fill the list from getPassengers and register the listener with
 * setOnPassengerClickListener. onCreateViewHolder inflates a row and caches its views, and
 * bindViewHolder copies one passenger into them. Start date and weekday are cleared when absent so
 * reused rows drop old values, while createTime is parsed as a long on every bind.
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
import com.minenor.network.entity.response.PassengerEntity;
import com.syrador.app.R;
import com.syrador.app.util.AppUtils;
import com.syrador.app.util.DateUtils;
import com.syrador.app.util.ImageLoader;
import com.syrador.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近乘客列表
 * 
 */
public class NearbyPassengerAdapter extends RecyclerView.Adapter {
	private LayoutInflater inflater;
	/**
	 * Live list handed out by getPassengers; callers change it and then notify the adapter.
	 */
	private List<PassengerEntity> passengers;
	/**
	 * Each row's click handler reads this field when tapped, not when bound, so a listener set
	 * after binding still receives clicks.
	 */
	private OnPassengerClickListener clickListener;
	GeoCoder geoCoder;
	Activity activity;

	public NearbyPassengerAdapter(Activity con) {
		this.inflater = LayoutInflater.from(con);
		this.passengers = new ArrayList<PassengerEntity>();
		this.geoCoder = GeoCoder.newInstance();
		this.activity = con;
	}

	public List<PassengerEntity> getPassengers() {
		return passengers;
	}

	@Override
	public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.nearby_passenger_item, parent, false);
		PassengerViewHolder vh = new PassengerViewHolder(v);

		// Views are found once here and kept in the holder for every later bind.
		vh.container = (LinearLayout) v
				.findViewById(R.id.nearby_passenger_item_ll);
		vh.headImage = (CircleImageView) v
				.findViewById(R.id.nearby_passenger_item_headimg);
		vh.passengerName = (TextView) v
				.findViewById(R.id.nearby_passenger_item_passengerName);
		vh.matchDegree = (TextView) v
				.findViewById(R.id.nearby_passenger_item_Matching_degree);
		vh.dateText = (TextView) v.findViewById(R.id.nearby_passenger_item_data);
		vh.weekText = (TextView) v.findViewById(R.id.nearby_passenger_item_week);
		vh.orderSeat = (TextView) v
				.findViewById(R.id.nearby_passenger_item_orderSeat);
		vh.startDateText = (TextView) v
				.findViewById(R.id.nearby_passenger_item_start_data);
		vh.startWeekText = (TextView) v
				.findViewById(R.id.nearby_passenger_item_start_week);
		vh.fromText = (TextView) v
				.findViewById(R.id.nearby_passenger_item_from_location_tv);
		vh.toText = (TextView) v
				.findViewById(R.id.nearby_passenger_item_to_location_tv);
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((PassengerViewHolder) holder, position);
	}

	public void bindViewHolder(PassengerViewHolder holder, int position) {
		// Nothing to bind for an empty list; getItemCount is 0 then too.
		if (passengers == null || passengers.size() == 0)
			return;
		final PassengerEntity passenger = passengers.get(position);
		// The start date is shown as given; only the weekday is derived from it.
		if (!TextUtils.isEmpty(passenger.startDate)) {

			holder.startDateText.setText(passenger.startDate);

			// The weekday is written only when DateUtils returns non-empty text for the start
			// date; otherwise, as with no start date, a reused row's old text is cleared.
			String weekday = DateUtils.getWeekdayFromDate(passenger.startDate);
			if (!TextUtils.isEmpty(weekday)) {
				holder.startWeekText.setText(weekday);
			} else {
				holder.startWeekText.setText("");
			}
		} else {
			holder.startDateText.setText("");
			holder.startWeekText.setText("");
		}

		ImageLoader.loadAvatar(activity, passenger.headPic, holder.headImage);
		holder.passengerName.setText(AppUtils.emptyToDash(passenger.userName));
		holder.matchDegree.setText("\u5339\u914d\u5ea6 \uff1a"
				+ AppUtils.emptyToDash(passenger.matchDegree));
		holder.orderSeat.setText("\u4eba\u6570 \uff1a "
				+ AppUtils.emptyToDash(passenger.orderSeat));

		// The parsed value feeds both the date text and the weekday text.
		long createTime = Long.parseLong(passenger.createTime);
		holder.dateText.setText(DateUtils.formatMonthDayTime(createTime));
		holder.weekText.setText(DateUtils.getWeekday(createTime));
		
		holder.fromText.setText(AppUtils.emptyToDash(passenger.originalPlaceName));
		holder.toText.setText(AppUtils.emptyToDash(passenger.targetPlaceName));
		
		// A new handler replaces the previous bind's handler, so a tap reports the passenger the
		// row now shows.
		holder.container.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickListener.onPassengerClick(passenger);
			}
		});
	}

	@Override
	public int getItemCount() {
		// Reports 0 for a null list, in line with the guard in bindViewHolder.
		return (this.passengers != null) ? passengers.size() : 0;
	}

	/**
	 * Its fields are filled by onCreateViewHolder, not by the constructor.
	 */
	public static class PassengerViewHolder extends RecyclerView.ViewHolder {

		LinearLayout container;
		CircleImageView headImage;
		TextView passengerName;

		TextView matchDegree;
		TextView dateText;

		TextView weekText;
		TextView orderSeat;
		TextView startDateText;
		TextView startWeekText;

		TextView fromText;
		TextView toText;

		public PassengerViewHolder(View itemView) {
			super(itemView);
		}
	}

	public void setOnPassengerClickListener(OnPassengerClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Implemented by the screen that owns the list, to react to a tapped passenger.
	 */
	public interface OnPassengerClickListener {
		public void onPassengerClick(PassengerEntity passenger);
	}
}
