/*
 * Loads the picker's cities from an asset file into one list, which getAllCities hands out
 * directly, and searches that list. init must run first, since the list is empty until then.
 * Calling init again clears and rereads the list in place, so anyone holding the list sees the new
 * rows.
 */
package com.syrador.app.citypicker.data;

import android.content.Context;

import com.syrador.app.citypicker.model.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Cities shipped with the app in assets/cities.txt, one "name,pinyin" per line in pinyin order.
 */
public class CityDataSource {
    private final Context context;
    private final List<City> cities = new ArrayList<>();

    public CityDataSource(Context context) {
        this.context = context;
    }

    public void init() {
        cities.clear();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open("cities.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(",");
                // Lines that split into anything other than two parts, such as blank lines or
                // names containing a comma, are skipped.
                if (parts.length == 2) {
                    cities.add(new City(parts[0].trim(), parts[1].trim()));
                }
            }
        } catch (IOException e) {
            // A read failure keeps whatever cities were read before it.
            e.printStackTrace();
        }
    }

    public List<City> getAllCities() {
        return cities;
    }

    /** Cities whose name contains the keyword or whose pinyin starts with it. */
    public List<City> searchCity(String keyword) {
        List<City> result = new ArrayList<>();
        String lower = keyword.toLowerCase();
        for (City city : cities) {
            // The name match is case-sensitive and the pinyin match uses the lower-cased keyword,
            // so "bei" matches pinyin "beijing"; an empty keyword matches every city.
            if (city.getName().contains(keyword) || city.getPinyin().startsWith(lower)) {
                result.add(city);
            }
        }
        return result;
    }
}
