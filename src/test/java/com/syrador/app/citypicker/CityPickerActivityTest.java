/*
 * Drives CityPickerActivity_ through its list views, letter bar, search box and located-city row.
 * It checks the rows shown and the result the activity returns when a city is tapped. The first
 * test covers the alphabet list, jumping by letter, searching and picking. The second covers the
 * located-city row: it waits for a fix, shows a failure that can be tapped to start BaiduService
 * again, and then picks the located city. Rows are read by position among the list's current child
 * views, so results depend on what is on screen after the looper has run.
 */
package com.syrador.app.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.service.BaiduService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CityPickerActivityTest extends AppTest {

    @Test
    public void citiesGoByLetterTheSearchFindsThemAndTheChosenOneGoesBack() {
        CityPickerActivity_ picker = launch(CityPickerActivity_.class);
        ListView all = (ListView) picker.findViewById(R.id.listview_all_city);
        // Child 0 is the located-city row. Child 1 is the first city and shows its letter header.
        // Child 2 has the same letter and is expected to hide the header.
        assertEquals("A", text(all.getChildAt(1), R.id.cp_item_letter));
        assertEquals("安庆", text(all.getChildAt(1), R.id.cp_item_name));
        assertEquals(View.GONE, all.getChildAt(2).findViewById(R.id.cp_item_letter).getVisibility());

        View bar = picker.findViewById(R.id.side_letter_bar);
        // The touch point is 7.5/23 of the bar's height. For a 460 px bar that is y = 150, which
        // the test expects to select G.
        float g = bar.getHeight() * 7.5f / 23;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, g, 0));
        assertEquals("G", text(picker.findViewById(R.id.tv_letter_overlay), 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, g, 0));
        assertEquals(View.GONE, picker.findViewById(R.id.tv_letter_overlay).getVisibility());
        // Lets the list settle after the jump, so its first visible child is the first G city.
        advance(100);
        View ganzhou = all.getChildAt(0);
        assertEquals("G", text(ganzhou, R.id.cp_item_letter));
        assertEquals("赣州", text(ganzhou, R.id.cp_item_name));

        EditText search = (EditText) picker.findViewById(R.id.et_search);
        ListView found = (ListView) picker.findViewById(R.id.listview_search_result);
        search.setText("gu");
        assertEquals(Arrays.asList("广州", "桂林", "贵阳"), names(found));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.iv_search_clear).getVisibility());
        // A search with no match shows the empty view. Clearing then hides the clear button, the
        // empty view and the result list together.
        search.setText("纽约");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.empty_view).getVisibility());
        picker.findViewById(R.id.iv_search_clear).performClick();
        assertEquals("", search.getText().toString());
        for (int id : new int[]{R.id.iv_search_clear, R.id.empty_view, R.id.listview_search_result}) {
            assertEquals(View.GONE, picker.findViewById(id).getVisibility());
        }

        ganzhou.findViewById(R.id.cp_item_name).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("赣州", shadowOf(picker).getResultIntent().getStringExtra("picked_city"));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void theLocatedCityRowWaitsRetriesWhenNoFixAndPicksTheLocatedCity() {
        CityPickerActivity_ picker = launch(CityPickerActivity_.class);
        ListView all = (ListView) picker.findViewById(R.id.listview_all_city);
        assertEquals("正在定位…", text(all.getChildAt(0), R.id.cp_locate_city));
        all.getChildAt(0).performClick();
        assertFalse(picker.isFinishing());

        // A broadcast with no position extras is expected to put the row into its failed,
        // tap-to-retry state.
        picker.sendBroadcast(new Intent("com.syrador.app.base.CURRENT_POSITION_NOFITY"));
        advance(100);
        assertEquals("定位失败，点击重试", text(all.getChildAt(0), R.id.cp_locate_city));
        // Clearing the started services first means the next one read must have been started by
        // the retry tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        all.getChildAt(0).performClick();
        advance(100);
        assertEquals("正在定位…", text(all.getChildAt(0), R.id.cp_locate_city));
        Intent locate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BaiduService.class.getName(), locate.getComponent().getClassName());

        // Runs the service with the retry's own intent. The test expects the row to then show the
        // city it reports.
        Robolectric.buildService(BaiduService.class, locate).create().startCommand(0, 1);
        advance(100);
        assertEquals("深圳", text(all.getChildAt(0), R.id.cp_locate_city));
        all.getChildAt(0).performClick();
        assertEquals("深圳", shadowOf(picker).getResultIntent().getStringExtra("picked_city"));
    }

    private static String text(View view, int id) {
        // An id of 0 means the given view is itself the TextView.
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }

    private static List<String> names(ListView list) {
        // Advances the looper first so the filtered list has been redrawn before its rows are
        // read.
        advance(100);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.cp_item_name));
        }
        return names;
    }
}
