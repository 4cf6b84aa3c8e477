/*
 * Lets the user pick a starting place by typing a keyword and choosing from Baidu map suggestions
 * limited to one city, then returns the choice to the caller as an activity result. After the
 * views are bound, onViewsReady builds the list and adapter, creates the SuggestionSearch with a
 * listener that refills the adapter, seeds city and keyword from the saved current position, and
 * wires the typing, city and cancel handlers. The fields city and keyword are shared by the
 * saved-position seed, the text watcher and the city-picker result, so any of them can start a new
 * request with the latest pair.
 */
package com.syrador.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.google.gson.Gson;
import com.syrador.app.R;
import com.syrador.app.adapter.SuggestionAdapter;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.citypicker.CityPickerActivity;
import com.syrador.app.util.PrefsHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_where_start)
public class WhereStartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both launchers use request code 1002; on a tap the caller gets RESULT_OK with the chosen
     * SuggestionInfo under "start_where_place", while cancel or back finishes without a result,
     * which the caller sees as RESULT_CANCELED.
     */
    public static void startFromFragment(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), WhereStartActivity_.class);
        fragment.startActivityForResult(intent, 1002);
    }

    public static void startFromActivity(Activity activity) {
        Intent intent = new Intent(activity, WhereStartActivity_.class);
        activity.startActivityForResult(intent, 1002);
    }


    @ViewById(R.id.start_search_et)
    EditText searchInput;

    @ViewById(R.id.search_city)
    TextView cityView;

    @ViewById(R.id.search_cancel)
    TextView cancelView;

    @ViewById(R.id.start_search_list)
    RecyclerView suggestionList;

    private SuggestionAdapter suggestionAdapter;

    @AfterViews
    void onViewsReady() {
        // initSearch runs first because initListeners sets a click listener on the adapter that
        // initSearch creates through initList.
        initSearch();
        initListeners();
    }

    private void initSearch() {
        initList();
        suggestionSearch = SuggestionSearch.newInstance();
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // A null answer or null list leaves the previous suggestions on screen rather than
                // clearing them.
                if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                    return;
                }
                suggestionAdapter.getSuggestions().clear();
                for (SuggestionResult.SuggestionInfo info : suggestionResult.getAllSuggestions()) {
                    // Entries whose key is null are dropped, so the list can end up shorter than
                    // the result, or empty.
                    if (info.key != null) {
                        suggestionAdapter.getSuggestions().add(info);
                    }
                }
                suggestionAdapter.notifyDataSetChanged();
            }
        };
        suggestionSearch.setOnGetSuggestionResultListener(listener);

        // The saved position is stored as JSON of a BDLocation; when it is absent nothing is
        // pre-filled and the city label keeps its layout text until the user picks a city.
        String json = PrefsHelper.getInstance().getPrefs().getString("CURRENT_POSITION", null);
        if (!TextUtils.isEmpty(json)) {
            BDLocation location = new Gson().fromJson(json, BDLocation.class);

            city = location.getCity();
            if (!TextUtils.isEmpty(city))
                cityView.setText(city);
            if (!TextUtils.isEmpty(location.getLocationDescribe())) {
                // The location description becomes the first keyword, so suggestions near the
                // saved position appear before the user types anything.
                keyword = location.getLocationDescribe();
                suggestionSearch.requestSuggestion(new SuggestionSearchOption()
                        .city(city)
                        .citylimit(true)
                        .keyword(keyword));
            }
        }

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Clearing the field sends no request and leaves the last suggestions visible;
                // non-empty text without a city only shows a toast, but the keyword is still kept
                // for when a city is picked.
                if (charSequence.length() > 0) {
                    keyword = charSequence.toString();
                    if (TextUtils.isEmpty(city)) {
                        showToast("城市不能为空");
                        return;
                    }
                    suggestionSearch.requestSuggestion(new SuggestionSearchOption()
                            .keyword(charSequence.toString())
                            .city(city)
                            .citylimit(true));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    String city;
    String keyword;
    private SuggestionSearch suggestionSearch = null;

    private void initList() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        suggestionList.setLayoutManager(llm);

        suggestionAdapter = new SuggestionAdapter(this);
        suggestionList.setAdapter(suggestionAdapter);
    }

    private void initListeners() {
        cityView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        suggestionAdapter.setOnSuggestionClickListener(new SuggestionAdapter.OnSuggestionClickListener() {
            @Override
            public void onSuggestionClick(SuggestionResult.SuggestionInfo info) {
                Intent data = new Intent();
                data.putExtra("start_where_place", info);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the SuggestionSearch instance created in initSearch.
        suggestionSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_city:
                CityPickerActivity.startForResult(this);
                break;
            case R.id.search_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled; a non-empty picked city replaces the label and reruns
        // the last keyword against it, while an empty pick changes the city field but not the
        // label.
        if (resultCode == RESULT_OK && requestCode == 1) {
            city = data.getStringExtra("picked_city");
            if (!TextUtils.isEmpty(city)) {
                cityView.setText(city);
                if (!TextUtils.isEmpty(keyword))
                    suggestionSearch.requestSuggestion(new SuggestionSearchOption()
                            .city(city)
                            .citylimit(true)
                            .keyword(keyword));
            }
        }
    }
}
