package com.syrador.app.citypicker.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syrador.app.AppTest;
import com.syrador.app.R;
import com.syrador.app.citypicker.data.CityDataSource;
import com.syrador.app.citypicker.model.City;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class CityAdapterTest extends AppTest {

    @Test
    public void citiesAreGroupedUnderTheirFirstLetter() {
        CityDataSource source = new CityDataSource(RuntimeEnvironment.getApplication());
        source.init();
        CityAdapter adapter = new CityAdapter(RuntimeEnvironment.getApplication(), source.getAllCities());
        int b = adapter.getLetterPosition("B");
        assertEquals("保定", ((City) adapter.getItem(b)).getName());
        assertEquals("安阳", ((City) adapter.getItem(b - 1)).getName());
        assertEquals(1, adapter.getLetterPosition("A"));
        assertEquals(0, adapter.getLetterPosition("#"));

        // Only the first city of a letter heads its rows with the letter.
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        TextView head = (TextView) adapter.getView(b, null, list).findViewById(R.id.cp_item_letter);
        assertEquals(View.VISIBLE, head.getVisibility());
        assertEquals("B", head.getText().toString());
        assertEquals(View.GONE, adapter.getView(b + 1, null, list).findViewById(R.id.cp_item_letter).getVisibility());
    }
}
