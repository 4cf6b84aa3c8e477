/*
 * Tests the place search screen, which needs a city before it can search. Typing with no city set
 * is refused. Once the location service has run, the city is filled and suggestions are listed.
 * The city can then be changed through the city picker, whose result is passed back to the search
 * screen by hand. Tapping a row returns the chosen suggestion to the caller and closes the screen.
 * rows advances the clock before reading, so the list is read only after it has refreshed.
 */
package com.syrador.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.citypicker.CityPickerActivity_;
import com.syrador.app.service.BaiduService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WhereStartActivityTest extends AppTest {

    @Test
    public void typingListsThePlacesOfTheCityAndTheChosenRowGoesBack() {
        WhereStartActivity_ search = launch(WhereStartActivity_.class);
        ((EditText) search.findViewById(R.id.start_search_et)).setText("站");
        // Before any location is known the city is empty, so typing alone raises the refusal.
        assertEquals("城市不能为空", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.search_cancel).performClick();
        assertTrue(search.isFinishing());

        // Creating and starting the location service stores the current city, so a search screen
        // opened after it starts with that city filled.
        Robolectric.buildService(BaiduService.class).create().startCommand(0, 1);
        settle();
        search = launch(WhereStartActivity_.class);
        assertEquals("深圳市", ((TextView) search.findViewById(R.id.search_city)).getText().toString());
        // With nothing typed, the list already holds one suggestion.
        assertEquals(Arrays.asList("深圳市民中心"), rows(search));
        ((EditText) search.findViewById(R.id.start_search_et)).setText("站");
        assertEquals(Arrays.asList("福田站", "深圳站", "深圳北站"), rows(search));

        search.findViewById(R.id.search_city).performClick();
        Intent pick = nextScreen();
        // The picker is launched with the intent the search screen started. Its result code and
        // data are then handed back through receiveResult, because the test harness does not
        // deliver activity results by itself.
        CityPickerActivity_ picker = launch(CityPickerActivity_.class, pick);
        ((EditText) picker.findViewById(R.id.et_search)).setText("广州");
        // The picker filters asynchronously; 100 ms lets the search list fill before its first row
        // is tapped.
        advance(100);
        ListView found = (ListView) picker.findViewById(R.id.listview_search_result);
        found.performItemClick(found.getChildAt(0), 0, 0);
        shadowOf(search).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("广州", ((TextView) search.findViewById(R.id.search_city)).getText().toString());
        assertEquals(Arrays.asList("广州南站", "广州火车站"), rows(search));
        ((EditText) search.findViewById(R.id.start_search_et)).setText("站");
        // Typing the same text in the new city gives that city's suggestions, not the earlier
        // city's.
        assertEquals(Arrays.asList("广州南站", "广州火车站"), rows(search));

        RecyclerView list = (RecyclerView) search.findViewById(R.id.start_search_list);
        list.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        SuggestionResult.SuggestionInfo place = shadowOf(search).getResultIntent().getParcelableExtra("start_where_place");
        assertEquals("广州火车站", place.key);
        // The latitude is checked to within 1e-6 degrees, so the whole suggestion, point included,
        // comes back in the result extra.
        assertEquals(23.1553, place.pt.latitude, 1e-6);
        assertTrue(search.isFinishing());
    }

    private static List<String> rows(Activity search) {
        // Waits 100 ms for the suggestion list to refresh after the last change, then returns the
        // texts of the rows now attached, in order.
        advance(100);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.start_search_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.search_where_item_tv)).getText().toString());
        }
        return names;
    }
}
