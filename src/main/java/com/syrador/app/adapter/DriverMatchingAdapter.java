/*
 * Shows drivers for the matching screen in a RecyclerView. Callers fill the list returned by
 * getDrivers. The RecyclerView then calls onCreateViewHolder to inflate a row and cache its views
 * in a DriverMatchViewHolder, and onBindViewHolder to copy one driver's fields into those views.
 * For a non-null driver, each bind writes every cached view, so a recycled row keeps neither
 * another driver's text nor its call handler. Time and distance arrive as strings and are parsed
 * as numbers only when present.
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

import com.minenor.network.entity.response.DriverEntity;
import com.syrador.app.R;
import com.syrador.app.util.AppUtils;
import com.syrador.app.util.DateUtils;
import com.syrador.app.util.ImageLoader;
import com.syrador.app.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/***
 * 匹配界面_车主的列表展示
 * 
 */
public class DriverMatchingAdapter extends RecyclerView.Adapter {
	private LayoutInflater inflater;
	/**
	 * Backing list created once and never replaced; getDrivers hands out this same instance, so
	 * callers change it in place and then notify the adapter.
	 */
	private List<DriverEntity> drivers;
	/**
	 * Context for loading avatars and for showing the call dialog.
	 */
	Activity activity;

	public DriverMatchingAdapter(Activity con) {
		this.inflater = LayoutInflater.from(con);
		this.drivers = new ArrayList<DriverEntity>();
		this.activity = con;
	}

	/**
	 * Returns the live list, not a copy; nothing in this class calls notifyDataSetChanged after it
	 * changes.
	 */
	public List<DriverEntity> getDrivers() {
		return drivers;
	}

	@Override
	public DriverMatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false so RecyclerView attaches the row itself, while the parent still
		// supplies the layout params.
		View v = inflater.inflate(R.layout.release_center_driver_mating_item, parent, false);
		DriverMatchViewHolder vh = new DriverMatchViewHolder(v);
		// Each view is looked up once here and kept in the holder, so binds need no findViewById.
		vh.headImage = (CircleImageView) v.findViewById(R.id.release_center_driver_mating_item_headimg);
		vh.nameText = (TextView) v.findViewById(R.id.release_center_driver_mating_item_passengerName);
		vh.phoneIcon = (ImageView) v.findViewById(R.id.release_center_driver_mating_phone);
		vh.distanceText = (TextView) v.findViewById(R.id.release_center_driver_mating_driver_distance);
		vh.timeText = (TextView) v.findViewById(R.id.release_center_driver_mating_time);
		vh.fromText = (TextView) v.findViewById(R.id.release_center_driver_mating_item_from_location_tv);
		vh.toText = (TextView) v.findViewById(R.id.release_center_driver_mating_item_to_location_tv);
		vh.matchText = (TextView) v.findViewById(R.id.release_center_driver_mating_matchDegree);
		vh.priceText = (TextView) v.findViewById(R.id.release_center_driver_mating_price);
		vh.plateText = (TextView) v.findViewById(R.id.release_center_driver_mating_no);
		vh.modelText = (TextView) v.findViewById(R.id.release_center_driver_mating_model);
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder only creates DriverMatchViewHolder instances.
		bindViewHolder((DriverMatchViewHolder) holder, position);
	}

	public void bindViewHolder(DriverMatchViewHolder holder, int position) {
		// An empty list binds nothing, and getItemCount is then 0, so RecyclerView asks for no
		// position.
		if (drivers == null || drivers.size() == 0)
			return;
		final DriverEntity driver = drivers.get(position);
		// A null entry leaves the row's views as an earlier bind set them.
		if (driver != null) {
			// This adapter reads creatime, unlike the createTime used by the other adapters. A
			// non-empty value must parse as a long; an empty one clears the text of a reused row.
			if (!TextUtils.isEmpty(driver.creatime)) {
				String timeText = DateUtils.formatMonthDayTime(Long.parseLong(driver.creatime));
				holder.timeText.setText(timeText);
			} else {
				holder.timeText.setText("");
			}
			ImageLoader.loadAvatar(activity, driver.picUrl, holder.headImage);
			holder.nameText.setText(AppUtils.emptyToDash(driver.userName));
			// The call handler is attached only when a mobile number is present; a row without one
			// loses the handler of the driver it showed before. The dialog receives the number
			// captured from this driver.
			if (!TextUtils.isEmpty(driver.mobile)) {
				holder.phoneIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppUtils.showCallDialog(activity, driver.mobile);
					}
				});
			} else {
				holder.phoneIcon.setOnClickListener(null);
			}
			// "--" and empty text show no distance. Any other value must parse as a float, or
			// parseFloat throws. The value is divided by 1000 before formatting, so "2500" becomes
			// 2.5.
			if (!TextUtils.isEmpty(driver.distance)
					&& !driver.distance.equals("--")) {
				float distance = Float.parseFloat(driver.distance) / 1000f;
				String str = AppUtils.formatDecimal(distance);
				holder.distanceText.setText("\u8ddd\u60a8 " + str + "\u516c\u91cc");
			} else {
				holder.distanceText.setText("");
			}
			holder.matchText.setText("\u5339\u914d\u5ea6 \uff1a "
					+ AppUtils.emptyToDash(driver.macthPercent) + "%");
			// The price field depends on vehicleLevel: empty shows meanExpense, any non-empty
			// level shows charterFee. For example, level "1" with charterFee "300" puts 300
			// between the fixed prefix and suffix.
			if (TextUtils.isEmpty(driver.vehicleLevel)) {
				holder.priceText.setText("\u5171"
						+ AppUtils.emptyToDash(driver.meanExpense) + "\u5143");
			} else {
				holder.priceText.setText("\u5171"
						+ AppUtils.emptyToDash(driver.charterFee) + "\u5143");
			}
			holder.fromText.setText(AppUtils
					.emptyToDash(driver.originalPlaceName));
			holder.plateText.setText(AppUtils.emptyToDash(driver.vehicleNo));
			// The model view is filled from vehicleColor.
			holder.modelText
					.setText(AppUtils.emptyToDash(driver.vehicleColor));
			holder.toText.setText(AppUtils.emptyToDash(driver.targetPlaceName));
		}
	}

	@Override
	public int getItemCount() {
		// The null check matches the guard in bindViewHolder, so both report nothing to show for a
		// null list.
		return (this.drivers != null) ? drivers.size() : 0;
	}

	/**
	 * Its fields are set in onCreateViewHolder, not in the constructor.
	 */
	public static class DriverMatchViewHolder extends RecyclerView.ViewHolder {
		CircleImageView headImage;
		TextView nameText;
		ImageView phoneIcon;
		TextView distanceText;
		TextView timeText;
		TextView toText;
		TextView fromText;
		TextView matchText;
		TextView priceText;
		TextView plateText;
		TextView modelText;

		public DriverMatchViewHolder(View itemView) {
			super(itemView);
		}
	}
}
