/*
 * An immutable pair read by the adapters and the search; the first letter of the pinyin groups
 * cities under index letters.
 */
package com.syrador.app.citypicker.model;

/** A city of the picker: its name and its pinyin (lower case, used for order and letters). */
public class City {
    private final String name;
    private final String pinyin;

    public City(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }
}
