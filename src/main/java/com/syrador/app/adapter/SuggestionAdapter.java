/*
 * Lists map search suggestions in a RecyclerView and reports the tapped one through
 * OnSuggestionClickListener. Callers fill the list from getSuggestions with SuggestionInfo items
 * and set the listener. Each bind shows the suggestion's key as the name, and its city followed by
 * its district as the detail line.
 */
package com.syrador.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.syrador.app.R;

import java.util.ArrayList;

/**
 * 搜索联想适配器
 */
public class SuggestionAdapter extends RecyclerView.Adapter {
	private LayoutInflater inflater;
	/**
	 * Live list returned by getSuggestions; callers change it and then notify the adapter.
	 */
	private ArrayList<SuggestionResult.SuggestionInfo> suggestions;
	private OnSuggestionClickListener clickListener;

	public SuggestionAdapter(Context con) {
		this.inflater = LayoutInflater.from(con);
		this.suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
	}

	public ArrayList<SuggestionResult.SuggestionInfo> getSuggestions() {
		return suggestions;
	}

	@Override
	public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false so RecyclerView attaches the row itself.
		View v = inflater.inflate(R.layout.activity_where_start_item, parent, false);
		SuggestionViewHolder vh = new SuggestionViewHolder(v);
		vh.container = (LinearLayout) v.findViewById(R.id.site_ll);
		vh.nameText = (TextView) v.findViewById(R.id.search_where_item_tv);
		vh.cityText = (TextView) v.findViewById(R.id.search_where_item_definite_tv);
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindViewHolder((SuggestionViewHolder) holder, position);
	}

	public void bindViewHolder(SuggestionViewHolder holder, int position) {
		// There is no empty-list guard here; RecyclerView requests a position only when
		// getItemCount is above 0.
		final SuggestionResult.SuggestionInfo suggestion = suggestions.get(position);
		holder.nameText.setText(suggestion.key);
		// City and district are joined with nothing between them, so city "A" and district "B"
		// give "AB".
		holder.cityText.setText(suggestion.city + suggestion.district);
		// Only the container LinearLayout takes the tap, not the whole itemView. The handler
		// captures this suggestion and reads clickListener at tap time.
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.onSuggestionClick(suggestion);
			}
		});
	}

	@Override
	public int getItemCount() {
		// Returns 0 for a null list.
		return (this.suggestions != null) ? suggestions.size() : 0;
	}

	public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		TextView cityText;
		LinearLayout container;

		public SuggestionViewHolder(View itemView) {
			super(itemView);
		}
	}

	public void setOnSuggestionClickListener(OnSuggestionClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * Implemented by the search screen to receive the chosen suggestion.
	 */
	public interface OnSuggestionClickListener {
		public void onSuggestionClick(SuggestionResult.SuggestionInfo suggestion);
	}
}
