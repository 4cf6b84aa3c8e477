/*
 * Supplies SpinnerEntity names to an AdapterView using the convertView pattern. A row is inflated
 * only when convertView is null, with its TextView cached as the view's tag. Reused rows take the
 * holder back from the tag and get only their text replaced.
 */
package com.syrador.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrador.app.R;
import com.syrador.app.util.AppUtils;
import com.syrador.app.entity.SpinnerEntity;

import java.util.ArrayList;
import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

	/**
	 * Live list from getItems; callers change it and then call notifyDataSetChanged.
	 */
	private List<SpinnerEntity> items;
	private Context context;
	private LayoutInflater inflater;

	public SpinnerAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = new ArrayList<SpinnerEntity>();
	}

	public List<SpinnerEntity> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		// No null check is needed: the list is created in the constructor and never replaced.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerViewHolder holder;
		if (convertView == null) {
			holder = new SpinnerViewHolder();

			// Inflated with no parent, so the root's layout params from the layout file are not
			// applied.
			convertView = inflater.inflate(R.layout.spinner_item_white, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.spinner_item_white);

			// The tag carries the holder, so the branch below can reuse it without findViewById.
			convertView.setTag(holder);
		} else {
			holder = (SpinnerViewHolder) convertView.getTag();
		}

		SpinnerEntity entity = items.get(position);
		holder.nameText.setText(AppUtils.emptyToDash(entity.name));

		return convertView;
	}

	private class SpinnerViewHolder {
		TextView nameText;
	}
}
