/*
 * Shows matched passengers in a RecyclerView with name, avatar, time, distance, match percentage,
 * price and route. Callers fill the list from getPassengers. onCreateViewHolder inflates a row and
 * caches its views in a PassengerMatchViewHolder, and bindViewHolder copies one passenger into
 * them. For a non-null passenger, each bind writes every cached view, including clearing time,
 * distance and the call handler when their fields are empty, so recycled rows show nothing stale.
 */
package com.syrador.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minenor.network.entity.response.PassengerEntity;
import com.syrador.app.R;
import com.syrador.app.util.AppUtils;
import com.syrador.app.util.DateUtils;
import com.syrador.app.util.ImageLoader;
import com.syrador.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/***
 * 匹配界面_乘客的列表展示
 * 
 */
public class PassengerMatchingAdapter extends RecyclerView.Adapter {
	private LayoutInflater inflater;
	/**
	 * Created once and never replaced; getPassengers returns this instance for callers to change
	 * in place.
	 */
	private List<PassengerEntity> passengers;
	/**
	 * Context for avatar loading and for the call dialog.
	 */
	Activity activity;

	public PassengerMatchingAdapter(Activity con) {
		this.inflater = LayoutInflater.from(con);
		this.passengers = new ArrayList<PassengerEntity>();
		this.activity = con;
	}

	/**
	 * Returns the live list, not a copy, so changes need a notify call on the adapter.
	 */
	public List<PassengerEntity> getPassengers() {
		return passengers;
	}

	@Override
	public PassengerMatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false so RecyclerView attaches the row itself.
		View v = inflater.inflate(R.layout.release_center_passenger_mating_item, parent, false);
		PassengerMatchViewHolder vh = new PassengerMatchViewHolder(v);
		// Views are looked up once and kept in the holder so binds skip findViewById.
		vh.headImage = (CircleImageView) v.findViewById(R.id.release_center_passenger_mating_item_headimg);
		vh.nameText = (TextView) v.findViewById(R.id.release_center_passenger_mating_item_passengerName);
		vh.phoneIcon = (ImageView) v.findViewById(R.id.release_center_passenger_mating_phone);
		vh.distanceText = (TextView) v.findViewById(R.id.release_center_passenger_mating_driver_distance);
		vh.timeText = (TextView) v.findViewById(R.id.release_center_passenger_mating_time);
		vh.fromText = (TextView) v.findViewById(R.id.release_center_passenger_mating_item_from_location_tv);
		vh.toText = (TextView) v.findViewById(R.id.release_center_passenger_mating_item_to_location_tv);
		vh.matchText = (TextView) v.findViewById(R.id.release_center_passenger_mating_matchDegree);
		vh.priceText = (TextView) v.findViewById(R.id.release_center_passenger_mating_price);

		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only creates PassengerMatchViewHolder.
		bindViewHolder((PassengerMatchViewHolder) holder, position);
	}

	public void bindViewHolder(PassengerMatchViewHolder holder, int position) {
		// An empty list binds nothing; getItemCount is 0 in that case.
		if (passengers == null || passengers.size() == 0)
			return;
		final PassengerEntity passenger = passengers.get(position);
		// A null entry leaves the row as an earlier bind left it.
		if (passenger != null) {
			// The time is shown only when createTime is non-empty. A non-empty value must parse as
			// a long; an empty one clears the text of a reused row.
			if (!TextUtils.isEmpty(passenger.createTime)) {
				String timeText = DateUtils.formatMonthDayTime(Long.parseLong(passenger.createTime));
				holder.timeText.setText(timeText);
			} else {
				holder.timeText.setText("");
			}
			ImageLoader.loadAvatar(activity, passenger.picUrl, holder.headImage);
			holder.nameText.setText(AppUtils.emptyToDash(passenger.userName));
			// The call handler is attached only when a mobile number is present; a row without one
			// loses the handler of the passenger it showed before.
			if (!TextUtils.isEmpty(passenger.mobile)) {
				holder.phoneIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppUtils.showCallDialog(activity, passenger.mobile);
					}
				});
			} else {
				holder.phoneIcon.setOnClickListener(null);
			}
			// "--" and empty text show no distance. Any other value must parse as a float. It is
			// divided by 1000 before formatting, so "1500" becomes 1.5.
			if (!TextUtils.isEmpty(passenger.distance)
					&& !passenger.distance.equals("--")) {
				float distance = Float.parseFloat(passenger.distance) / 1000f;
				String str = AppUtils.formatDecimal(distance);
				holder.distanceText.setText("\u8ddd\u60a8 " + str + "\u516c\u91cc");
			} else {
				holder.distanceText.setText("");
			}
			holder.matchText.setText(AppUtils.emptyToDash("\u5339\u914d\u5ea6 \uff1a "
					+ AppUtils.emptyToDash(passenger.macthPercent) + "%"));
			// The price is orderMoney followed by a fixed suffix, with no vehicle-level choice as
			// in the driver matching list.
			holder.priceText.setText(AppUtils
					.emptyToDash(passenger.orderMoney) + "\u5143");
			holder.fromText.setText(AppUtils.emptyToDash(passenger.originalPlaceName));
			holder.toText.setText(AppUtils.emptyToDash(passenger.targetPlaceName));
		}
	}

	@Override
	public int getItemCount() {
		// Returns 0 for a null list, matching the bind guard.
		return (this.passengers != null) ? passengers.size() : 0;
	}

	/**
	 * Its fields are set in onCreateViewHolder.
	 */
	public static class PassengerMatchViewHolder extends RecyclerView.ViewHolder {

		CircleImageView headImage;
		TextView nameText;
		ImageView phoneIcon;
		TextView distanceText;
		TextView timeText;
		TextView toText;
		TextView fromText;
		TextView matchText;
		TextView priceText;

		public PassengerMatchViewHolder(View itemView) {
			super(itemView);
		}
	}
}
