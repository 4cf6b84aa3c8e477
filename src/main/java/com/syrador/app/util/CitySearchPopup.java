/*
 * Runs a Baidu suggestion search inside a full-screen popup and shows the results in a list. The
 * constructor connects the search's result callback to the adapter and the input box to the
 * keyword. It then seeds the keyword with the given address and calls setCity, which triggers the
 * first search. Every later keystroke or city change searches again, each answer replaces the
 * list, and closing the popup sends SHOW_NAV_BAR through the host activity.
 */
package com.syrador.app.util;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.syrador.app.R;
import com.syrador.app.adapter.SuggestionAdapter;
import com.syrador.app.citypicker.CityPickerActivity;

/**
 * Place search of the sedan screen as a popup (the popup twin of WhereStartActivity): suggestions
 * limited to the city, first for the given address, then for what is typed. A tapped suggestion
 * goes to the listener; the city button opens the city picker for the host (request 1000, the
 * host passes the picked city to setCity).
 */
public class CitySearchPopup extends PopupWindow implements View.OnClickListener {
    private final Fragment host;
    /**
     * One search instance per popup, used for every request until destroy releases it.
     */
    private final SuggestionSearch suggestionSearch = SuggestionSearch.newInstance();
    private final TextView cityView;
    private String city;
    /**
     * The last non-empty text searched for; it outlives a cleared input box.
     */
    private String keyword;

    public CitySearchPopup(Fragment host, String city, String address, SuggestionAdapter.OnSuggestionClickListener listener) {
        super(host.getContext());
        this.host = host;
        View view = LayoutInflater.from(host.getContext()).inflate(R.layout.city_search_popup, null);
        cityView = (TextView) view.findViewById(R.id.city_search_city);
        cityView.setOnClickListener(this);
        view.findViewById(R.id.city_search_cancel).setOnClickListener(this);

        final SuggestionAdapter adapter = new SuggestionAdapter(host.getContext());
        adapter.setOnSuggestionClickListener(listener);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.city_search_list);
        list.setLayoutManager(new LinearLayoutManager(host.getContext()));
        list.setAdapter(adapter);
        suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // A missing result or suggestion list leaves the current list as it is.
                if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                    return;
                }
                // Each answer replaces the list rather than adding to it, and entries without a
                // key are dropped.
                adapter.getSuggestions().clear();
                for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                    if (info.key != null) {
                        adapter.getSuggestions().add(info);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        ((EditText) view.findViewById(R.id.city_search_input)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box neither searches nor empties the list; the previous keyword
                // stays.
                if (s.length() > 0) {
                    keyword = s.toString();
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // keyword must be set before setCity, since setCity searches with it at once.
        keyword = address;
        setCity(city);
    }

    /** Searches the current keyword again in the new city. */
    public void setCity(String city) {
        this.city = city;
        cityView.setText(city);
        search();
    }

    private void search() {
        // Nothing is sent until both a city and a keyword exist; a null city from the host just
        // shows empty text and waits.
        if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(keyword)) {
            // citylimit(true) keeps suggestions inside the chosen city.
            suggestionSearch.requestSuggestion(new SuggestionSearchOption().city(city).citylimit(true).keyword(keyword));
        }
    }

    /** The sedan screen hides its tab bar while the search is open: it shows again however the popup closes. */
    @Override
    public void dismiss() {
        super.dismiss();
        // Sent on every dismiss, outside touches included, so MainActivity's receiver shows its
        // tab bar again.
        host.getActivity().sendBroadcast(new Intent("SHOW_NAV_BAR"));
    }

    public void destroy() {
        suggestionSearch.destroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.city_search_city) {
            CityPickerActivity.startFromFragment(host);
        } else {
            destroy();
            dismiss();
        }
    }
}
