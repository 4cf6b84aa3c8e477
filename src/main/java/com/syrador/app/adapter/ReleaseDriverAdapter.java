/*
 * Lists driver release entries with date, weekday and route, and reports a tapped row through
 * OnDriverClickListener. Callers fill the list from getDrivers and set the listener.
 * onCreateViewHolder inflates a row and caches its four text views, and bindViewHolder fills them
 * from one DriverEntity. Date and weekday both come from createTime, which is parsed as a long
 * when present.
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
import com.minenor.network.entity.response.DriverEntity;
import com.syrador.app.R;
import com.syrador.app.util.AppUtils;
import com.syrador.app.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleaseDriverAdapter extends RecyclerView.Adapter {
	private LayoutInflater inflater;
	/**
	 * Live list returned by getDrivers; callers change it in place and then notify the adapter.
	 */
	private List<DriverEntity> drivers;
	/**
	 * Read at tap time by each row's handler, so the listener may be set after binding.
	 */
	private OnDriverClickListener clickListener;
	GeoCoder geoCoder;
	Activity activity;

	public ReleaseDriverAdapter(Activity con) {
		this.inflater = LayoutInflater.from(con);
		this.drivers = new ArrayList<DriverEntity>();
		this.geoCoder = GeoCoder.newInstance();
		this.activity = con;
	}

	public List<DriverEntity> getDrivers() {
		return drivers;
	}

	@Override
	public DriverReleaseViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		// The ids below match those PassengerReleaseAdapter looks up in its own layout.
		View v = inflater.inflate(R.layout.release_center_passenter_item,
				parent, false);
		DriverReleaseViewHolder vh = new DriverReleaseViewHolder(v);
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
		// The cast holds because onCreateViewHolder only creates DriverReleaseViewHolder.
		bindViewHolder((DriverReleaseViewHolder) holder, position);
	}

	public void bindViewHolder(DriverReleaseViewHolder holder, int position) {
		// Nothing to bind for an empty list; getItemCount is 0 then too.
		if (drivers == null || drivers.size() == 0)
			return;
		final DriverEntity driver = drivers.get(position);
		// Date and weekday are set only when createTime is non-empty, and cleared otherwise. A
		// non-empty value must still parse as a long, or Long.parseLong throws.
		if (!TextUtils.isEmpty(driver.createTime)) {
			long time = Long.parseLong(driver.createTime);
			String date = DateUtils.formatDateTime(time);
			holder.dateText.setText(date);

			String week = DateUtils.getWeekday(time);
			if (!TextUtils.isEmpty(week)) {
				holder.weekText.setText(week);
			}
		} else {
			holder.dateText.setText("");
			holder.weekText.setText("");
		}
		holder.fromText.setText(AppUtils.emptyToDash(driver.originalPlaceName));
		holder.toText.setText(AppUtils.emptyToDash(driver.targetPlaceName));
		// The handler spans the whole row and captures this bind's driver, so a recycled row
		// reports the driver it now shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickListener.onDriverClick(driver);
			}
		});
	}

	@Override
	public int getItemCount() {
		// Returns 0 for a null list, matching the guard in bindViewHolder.
		return (this.drivers != null) ? drivers.size() : 0;
	}

	/**
	 * Its fields are filled in onCreateViewHolder.
	 */
	public static class DriverReleaseViewHolder extends RecyclerView.ViewHolder {
		TextView dateText;
		TextView weekText;
		TextView fromText;
		TextView toText;

		public DriverReleaseViewHolder(View itemView) {
			super(itemView);
		}
	}

	public void setOnDriverClickListener(OnDriverClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Implemented by the owning screen to react to a tapped driver entry.
	 */
	public interface OnDriverClickListener {
		public void onDriverClick(DriverEntity driver);
	}
}
