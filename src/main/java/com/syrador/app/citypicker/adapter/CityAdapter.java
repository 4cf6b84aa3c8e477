/*
 * Feeds a ListView whose row 0 shows the located city and whose rows 1 to n show the city list, so
 * every index into cities is the list position minus one. updateLocateState changes row 0's text
 * and tap action and redraws the list. getLetterPosition maps an index letter to a list position
 * for scrolling. City rows show their letter only above the first city of each letter, which
 * relies on the list being in pinyin order.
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

/**
 * All cities in pinyin order under a first row with the located city. Locate states: 111 locating,
 * 666 failed (tap retries), 888 located (tap picks it).
 */
public class CityAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<City> cities;
    private CityAdapterListener listener;
    /**
     * Starts in the locating state until updateLocateState is called.
     */
    private int locateState = 111;
    private String locatedCity;

    public interface CityAdapterListener {
        void onCityClick(String name);

        void onLocateClick();
    }

    public CityAdapter(Context context, List<City> cities) {
        this.inflater = LayoutInflater.from(context);
        this.cities = cities;
    }

    public void setOnCityClickListener(CityAdapterListener listener) {
        this.listener = listener;
    }

    public void updateLocateState(int state, String city) {
        locateState = state;
        locatedCity = city;
        notifyDataSetChanged();
    }

    /** List position of the first city under the letter; 0 (the located city) if there is none. */
    public int getLetterPosition(String letter) {
        // Linear scan in list order; for [beijing, changsha] the letter C gives 2, and a letter no
        // pinyin starts with gives 0.
        for (int i = 0; i < cities.size(); i++) {
            if (letterOf(cities.get(i)).equals(letter)) {
                return i + 1;
            }
        }
        return 0;
    }

    private static String letterOf(City city) {
        // Pinyin must be non-empty; uppercasing turns "beijing" into "B" to match the side bar's
        // capitals.
        return city.getPinyin().substring(0, 1).toUpperCase();
    }

    @Override
    public int getCount() {
        return cities.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Row 0 yields the located name as a String, every other row a City.
        return position == 0 ? locatedCity : cities.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled row-0 views and city views apart, so convertView always has
        // the layout its branch expects.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.cp_item_locate, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.cp_locate_city)).setText(
                    locateState == 888 ? locatedCity : locateState == 666 ? "定位失败，点击重试" : "正在定位…");
            // Set again on each bind; a tap reads locateState at tap time, and while locating it
            // does nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (locateState == 888) {
                        listener.onCityClick(locatedCity);
                    } else if (locateState == 666) {
                        listener.onLocateClick();
                    }
                }
            });
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cp_item_city, parent, false);
        }
        final City city = cities.get(position - 1);
        TextView letterView = (TextView) convertView.findViewById(R.id.cp_item_letter);
        // The letter heads the first city of each letter.
        boolean first = position == 1 || !letterOf(cities.get(position - 2)).equals(letterOf(city));
        // With beijing, baoding, changsha, positions 1 and 3 show B and C, while position 2 hides
        // its letter.
        letterView.setVisibility(first ? View.VISIBLE : View.GONE);
        letterView.setText(letterOf(city));
        TextView nameView = (TextView) convertView.findViewById(R.id.cp_item_name);
        nameView.setText(city.getName());
        // The click goes on the name view rather than the whole row, and the final city is
        // captured for this bind.
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCityClick(city.getName());
            }
        });
        return convertView;
    }
}
