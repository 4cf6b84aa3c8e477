/*
 * Shows a replaceable list of City rows using the city item layout with its letter view hidden.
 * changeData swaps the list and redraws, and a null list shows as empty. getCity lets callers map
 * a clicked position back to its City.
 */
package com.syrador.app.citypicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrador.app.R;
import com.syrador.app.citypicker.model.City;

import java.util.List;

/** Cities found by the picker's search (rows without letter heads). */
public class SearchResultAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<City> cities;

    public SearchResultAdapter(Context context, List<City> cities) {
        this.inflater = LayoutInflater.from(context);
        this.cities = cities;
    }

    public void changeData(List<City> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    public City getCity(int position) {
        return cities.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getCity for a row of it.
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cp_item_city, parent, false);
            // Hidden once at inflation: this adapter only gets back views it inflated itself, and
            // it never shows the letter again.
            convertView.findViewById(R.id.cp_item_letter).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.cp_item_name)).setText(getCity(position).getName());
        return convertView;
    }
}
