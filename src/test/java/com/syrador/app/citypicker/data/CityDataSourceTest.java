package com.syrador.app.citypicker.data;

import com.syrador.app.AppTest;
import com.syrador.app.citypicker.model.City;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CityDataSourceTest extends AppTest {

    @Test
    public void searchFindsCitiesByNameOrPinyinAndNothingOtherwise() {
        CityDataSource source = new CityDataSource(RuntimeEnvironment.getApplication());
        source.init();
        assertEquals(Arrays.asList("安庆", "重庆", "大庆", "肇庆"), names(source.searchCity("庆")));
        assertEquals(Arrays.asList("沈阳", "深圳"), names(source.searchCity("Shen")));
        assertEquals(Arrays.asList("郑州", "镇江"), names(source.searchCity("zhen")));
        assertTrue(source.searchCity("伦敦").isEmpty());
    }

    private static List<String> names(List<City> cities) {
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.getName());
        }
        return names;
    }
}
