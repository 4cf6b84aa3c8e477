/*
 * Lets the user pick a city and returns its name to the caller as the "picked_city" extra with
 * RESULT_OK. The full city list comes from CityDataSource through CityAdapter, a side letter bar
 * jumps that list to a letter, and a search box shows a second list fed by SearchResultAdapter.
 * CityAdapter's location row is filled from a BDLocation stored as JSON under "CURRENT_POSITION".
 * When none is stored, BaiduService is started, and the registered broadcast receiver refreshes
 * the row from the same preference. init must run after the views are bound, and setupAdapters
 * must come before the list, search and location steps that use its adapters and data source.
 */
package com.syrador.app.citypicker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.syrador.app.R;
import com.syrador.app.base.ActionBarFragment;
import com.syrador.app.base.ActionBarFragment_;
import com.syrador.app.base.BaseActivity;
import com.syrador.app.citypicker.adapter.CityAdapter;
import com.syrador.app.citypicker.adapter.SearchResultAdapter;
import com.syrador.app.citypicker.data.CityDataSource;
import com.syrador.app.citypicker.utils.LocationFormatter;
import com.syrador.app.citypicker.model.City;
import com.syrador.app.citypicker.view.SideLetterBar;
import com.syrador.app.service.BaiduService;
import com.syrador.app.util.PrefsHelper;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.cp_activity_city_list)
public class CityPickerActivity extends BaseActivity implements View.OnClickListener, ActionBarFragment.ActionBarReadyListener {


    @ViewById(R.id.layout_actionbar)
    FrameLayout actionBarLayout;
    @ViewById (R.id.listview_all_city)
    ListView allCityListView;
    @ViewById(R.id.tv_letter_overlay)
    TextView letterOverlayView;
    @ViewById(R.id.side_letter_bar)
    SideLetterBar sideLetterBar;
    @ViewById(R.id.et_search)
    EditText searchEditText;
    @ViewById(R.id.empty_view)
    ViewGroup emptyView;
    @ViewById(R.id.listview_search_result)
    ListView searchResultList;
    @ViewById(R.id.iv_search_clear)
    ImageView clearButton;
    private ActionBarFragment actionBarFragment;


    private CityAdapter cityAdapter;
    private SearchResultAdapter searchAdapter;
    private CityDataSource dataSource;
    private List<City> cities;

    /**
     * Both launchers start the CityPickerActivity_ subclass, which binds the views and then runs
     * init. The caller gets its request code back in onActivityResult: 1 from an activity, 1000
     * from a fragment.
     */
    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CityPickerActivity_.class), 1);
    }

    public static void startFromFragment(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), CityPickerActivity_.class), 1000);
    }

    /**
     * The receiver is registered before requestLocation can start BaiduService. setupListeners and
     * requestLocation both come after setupAdapters because they use cityAdapter, searchAdapter
     * and dataSource, which setupAdapters creates.
     */
    @AfterViews
    void init() {
        setupActionBar();
        registerReceiver(locationReceiver, new IntentFilter("com.syrador.app.base.CURRENT_POSITION_NOFITY"));
        setupAdapters();
        setupListeners();
        requestLocation();
    }

    private void setupListeners() {
        allCityListView.setAdapter(cityAdapter);
        setupSideBar();
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text hides the clear button, the empty view and the result list. Any other
                // text shows the result list and runs a new dataSource search on every edit.
                String keyword = s.toString();
                if (TextUtils.isEmpty(keyword)) {
                    clearButton.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    searchResultList.setVisibility(View.VISIBLE);
                    List<City> result = dataSource.searchCity(keyword);
                    // A null or empty result shows emptyView and leaves searchAdapter's previous
                    // data as it was; only a non-empty result is passed to changeData.
                    if (result == null || result.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        searchAdapter.changeData(result);
                    }
                }
            }
        });
        searchResultList.setAdapter(searchAdapter);
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes searchAdapter's current data, which is the list last passed to
                // changeData.
                finishWithCity(searchAdapter.getCity(position).getName());
            }
        });
        clearButton.setOnClickListener(this);
    }

    private void setupSideBar() {
        sideLetterBar.setOverlay(letterOverlayView);
        sideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // getLetterPosition maps the touched letter to a row index in the full list, and
                // setSelection moves the list to that row.
                int position = cityAdapter.getLetterPosition(letter);
                allCityListView.setSelection(position);
            }
        });
    }

    private void requestLocation() {
        // The stored value is BDLocation JSON. A missing or empty entry starts BaiduService
        // instead of reading it.
        String currentPos = PrefsHelper.getInstance().getPrefs().getString("CURRENT_POSITION", null);
        if (!TextUtils.isEmpty(currentPos)) {
            Gson gson = new Gson();
            BDLocation location = gson.fromJson(currentPos, BDLocation.class);
            String city = location.getCity();
            // An empty city leaves the location row as CityAdapter already has it.
            if (!TextUtils.isEmpty(city)) {
                cityAdapter.updateLocateState(888, city);
            }
        } else {
            startService(new Intent(this, BaiduService.class));
        }
    }

    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 888 carries the located city, 666 marks that no position is stored
            String currentPos = PrefsHelper.getInstance().getPrefs().getString("CURRENT_POSITION", null);
            if (!TextUtils.isEmpty(currentPos)) {
                Gson gson = new Gson();
                BDLocation location = gson.fromJson(currentPos, BDLocation.class);
                String locationCity = LocationFormatter.formatCity(location.getCity(), location.getDistrict());
                cityAdapter.updateLocateState(888, locationCity);
            } else {
                cityAdapter.updateLocateState(666, null);
            }
        }
    };

    private void setupAdapters() {
        dataSource = new CityDataSource(this);
        dataSource.init();
        // dataSource.init() must run before getAllCities and before the searches in the text
        // watcher. The same cities list backs cityAdapter.
        cities = dataSource.getAllCities();
        cityAdapter = new CityAdapter(this, cities);
        cityAdapter.setOnCityClickListener(new CityAdapter.CityAdapterListener() {
            @Override
            public void onCityClick(String name) {
                finishWithCity(name);
            }

            @Override
            public void onLocateClick() {
                // Tapping the locate row sets state 111 on the adapter and starts BaiduService
                // again, whether or not a position is already stored.
                cityAdapter.updateLocateState(111, null);
                startService(new Intent(CityPickerActivity.this, BaiduService.class));
            }
        });
        // Starts with no data; the text watcher fills it through changeData.
        searchAdapter = new SearchResultAdapter(this, null);
    }

    /**
     * Both the full list and the search results end the picker through here.
     */
    private void finishWithCity(String city) {
        Intent data = new Intent();
        data.putExtra("picked_city", city);
        setResult(RESULT_OK, data);
        finish();
    }


    @Override
    public void onClick(View v) {
        // setText("") also fires afterTextChanged with empty text, which hides the same three
        // views.
        if (v.getId() == R.id.iv_search_clear) {
            searchEditText.setText("");
            clearButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            searchResultList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in init, so the receiver stays registered until the
        // activity is destroyed.
        unregisterReceiver(locationReceiver);
        super.onDestroy();
    }

    private void setupActionBar() {


        actionBarFragment = ActionBarFragment_.builder().build();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_actionbar, actionBarFragment)
                .commit();
        // onReady later sets the title and the back button on this fragment.
        actionBarFragment.setReadyListener(this);
    }

    @Override
    public void onReady(ActionBarFragment fragment) {
        fragment.getBuilder()
                .setTitle(getString(R.string.cp_select_city))
                .setBackBtnVisible(true)
                .apply();
    }
}
