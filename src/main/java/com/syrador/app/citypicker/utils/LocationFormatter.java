/*
 * Only the two suffixes are stripped: ("保定市", "涞水县") gives "涞水", and a null city with a non-county
 * district returns null.
 */
package com.syrador.app.citypicker.utils;

/** Short name of a located place for the picker, e.g. ("深圳市", "南山区") → "深圳". */
public class LocationFormatter {

    /** A county ("…县") is shown by its own name; otherwise the city without its "市". */
    public static String formatCity(String city, String district) {
        if (district != null && district.endsWith("县")) {
            return district.substring(0, district.length() - 1);
        }
        if (city != null && city.endsWith("市")) {
            return city.substring(0, city.length() - 1);
        }
        return city;
    }
}
