/*
 * Lists passenger release entries with date, weekday and route, and reports a tapped row through
 * OnPassengerClickListener. Callers fill the list from getPassengers and set the listener. The
 * RecyclerView inflates rows in onCreateViewHolder and fills them in bindViewHolder. Date and
 * weekday both come from createTime, which is parsed as a long when it is non-empty.
 */
package com.syrador.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.minenor.network.entity.response.PassengerEntity;
import com.syrador.app.R;
import com.syrador.app.util.AppUtils;
import com.syrador.app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class PassengerReleaseAdapter extends RecyclerView.Adapter {
	private LayoutInflater inflater;
	/**
	 * Live list returned by getPassengers; callers change it and then notify the adapter.
	 */
	private List<PassengerEntity> passengers;
	/**
	 * Each row's handler reads this field at tap time, so it can be set after rows are bound.
	 */
	private OnPassengerClickListener clickListener;
	GeoCoder geoCoder;
	Activity activity;

	public PassengerReleaseAdapter(Activity con) {
		this.inflater = LayoutInflater.from(con);
		this.passengers = new ArrayList<PassengerEntity>();
		this.geoCoder = GeoCoder.newInstance();
		this.activity = con;
	}

	public List<PassengerEntity> getPassengers() {
		return passengers;
	}

	@Override
	public PassengerReleaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The view ids below are the same ones ReleaseDriverAdapter looks up in its own layout.
		View v = inflater.inflate(R.layout.release_center_item,
				parent, false);
		PassengerReleaseViewHolder vh = new PassengerReleaseViewHolder(v);
		vh.dateText = (TextView) v
				.findViewById(R.id.release_center_item_data);
		vh.weekText = (TextView) v
				.findViewById(R.id.release_center_item_week);
		vh.fromText = (TextView) v
				.findViewById(R.id.release_center_from_location_tv);
		vh.toText = (TextView) v
				.findViewById(R.id.release_center_to_location_tv);
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((PassengerReleaseViewHolder) holder, position);
	}

	public void bindViewHolder(PassengerReleaseViewHolder holder, int position) {
		if (passengers == null || passengers.size() == 0)
			return;
		final PassengerEntity passenger = passengers.get(position);
		// One parsed time value feeds both the date text and the weekday text.
		if (!TextUtils.isEmpty(passenger.createTime)) {
			long time = Long.parseLong(passenger.createTime);
			String date = DateUtils.formatDateTime(time);
			holder.dateText.setText(date);

			String week = DateUtils.getWeekday(time);
			// The weekday is written only when DateUtils returns non-empty text.
			if (!TextUtils.isEmpty(week)) {
				holder.weekText.setText(week);
			}
		}
		holder.fromText.setText(AppUtils
				.emptyToDash(passenger.originalPlaceName));
		holder.toText.setText(AppUtils.emptyToDash(passenger.targetPlaceName));
		
		// The handler covers the whole row and captures this bind's passenger, replacing the
		// previous bind's handler.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickListener.onPassengerClick(passenger);
			}
		});
	}

	@Override
	public int getItemCount() {
		// Returns 0 for a null list, in line with the bind guard.
		return (this.passengers != null) ? passengers.size() : 0;
	}

	/**
	 * Its fields are set in onCreateViewHolder.
	 */
	public static class PassengerReleaseViewHolder extends RecyclerView.ViewHolder {
		TextView dateText;
		TextView weekText;
		TextView fromText;
		TextView toText;

		public PassengerReleaseViewHolder(View itemView) {
			super(itemView);
		}
	}

	public void setOnPassengerClickListener(OnPassengerClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Implemented by the owning screen to act on a tapped release entry.
	 */
	public interface OnPassengerClickListener {
		public void onPassengerClick(PassengerEntity passenger);
	}
}
