/*
 * Version record whose five fields, including andriod_version_code, are all Strings, so a numeric
 * comparison needs parsing first.
 */
package com.minenor.network.entity.response;

/**
 * 安卓版本信息
 */

public class AndriodVersionEntity {
    public String andriod_version_code;

    public String andriod_version_desc;

    public String andriod_version_name;

    public String andriod_version_update;

    public String andriod_version_url;
}
