/*
 * Serializable entity for one row of the country picker, holding a name resource id, a display
 * name, a resource name and a code, plus the letter used to group rows.
 */
package com.seldevo.fax.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 国家列表cell 对应数据实体类
 */
public class CountryModel implements Serializable {

    /**
     * 国家名称资源id
     */
    public int resId;

    /**
     * 国家名称
     */
    public String country;

    /**
     * 国家code
     */
    public String code;

    /**
     * 国家名
     */
    public String resName;

    public CountryModel() {
    }

    /**
     * The argument order is resId, resName, country, code, so resName comes before country even
     * though it is assigned last.
     */
    public CountryModel(int resId, String resName, String country, String code) {
        this.resId = resId;
        this.country = country;
        this.code = code;
        this.resName = resName;
    }

    /**
     * 获取国家首字母用于分组展示，无国家名称时返回 #
     */
    public String getCountryTitle() {
        // Takes the first character in upper case, e.g. "france" gives "F"; a null or empty name
        // groups under "#".
        if (country != null && !TextUtils.isEmpty(country)) {
            return country.substring(0, 1).toUpperCase();
        }
        return "#";
    }
}
