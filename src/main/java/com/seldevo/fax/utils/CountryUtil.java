/*
 * Supplies a fixed list of countries and filters it by text. obtainCountries builds the list once,
 * sorts it and caches it in mAllCounties; later calls reuse that cached list. searchCounties
 * builds the cache first if needed, then returns either the cached list itself or a new list of
 * matches.
 */
package com.seldevo.fax.utils;

import android.text.TextUtils;

import com.seldevo.fax.R;
import com.seldevo.fax.model.CountryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * describe: 国家列表
 *
 */

public class CountryUtil {

    private CountryUtil(){
    }

    /**
     * Null until the first obtainCountries call fills it. Callers receive this same list object,
     * so changing it changes every later result.
     */
    private static List<CountryModel> mAllCounties;

    public static List<CountryModel> obtainCountries(){
        if(mAllCounties != null){
            // Repeat calls return the cached list without rebuilding or re-sorting it.
            return mAllCounties;
        }

        List<CountryModel> mCountryList = new ArrayList<>();
        // Each entry passes a mipmap resource, a lowercase name, a display name and a dial code
        // string; several dial codes repeat, such as +1 for four entries and +44, +7 and +39 for
        // two each.
        mCountryList.add(new CountryModel(R.mipmap.argentina, "argentina", "Argentina", "+54"));
        mCountryList.add(new CountryModel(R.mipmap.australia, "australia", "Australia", "+61"));
        mCountryList.add(new CountryModel(R.mipmap.austria, "austria", "Austria", "+43"));
        mCountryList.add(new CountryModel(R.mipmap.belgium, "belgium", "Belgium", "+32"));
        mCountryList.add(new CountryModel(R.mipmap.brazil, "brazil", "Brazil", "+55"));
        mCountryList.add(new CountryModel(R.mipmap.child, "child", "Chile", "+56"));
        mCountryList.add(new CountryModel(R.mipmap.canada, "canada", "Canada", "+1"));
        mCountryList.add(new CountryModel(R.mipmap.china, "china", "China mainland", "+86"));
        mCountryList.add(new CountryModel(R.mipmap.costa, "costa", "Costa Rica", "+506"));
        mCountryList.add(new CountryModel(R.mipmap.cyprus, "cyprus", "Cyprus", "+357"));
        mCountryList.add(new CountryModel(R.mipmap.czechia, "czechia", "Czechia", "+420"));
        mCountryList.add(new CountryModel(R.mipmap.denmark, "denmark", "Denmark", "+45"));
        mCountryList.add(new CountryModel(R.mipmap.estonia, "estonia", "Estonia", "+372"));
        mCountryList.add(new CountryModel(R.mipmap.france, "france", "France", "+33"));
        mCountryList.add(new CountryModel(R.mipmap.finland, "finland", "Finland", "+358"));
        mCountryList.add(new CountryModel(R.mipmap.germany, "germany", "Germany", "+49"));
        mCountryList.add(new CountryModel(R.mipmap.greece, "greece", "Greece", "+30"));
        mCountryList.add(new CountryModel(R.mipmap.hong_kong, "hong_kong", "Hong Kong", "+852"));
        mCountryList.add(new CountryModel(R.mipmap.hungary, "hungary", "Hungary", "+36"));
        mCountryList.add(new CountryModel(R.mipmap.iceland, "iceland", "Iceland", "+354"));
        mCountryList.add(new CountryModel(R.mipmap.india, "india", "India", "+91"));
        mCountryList.add(new CountryModel(R.mipmap.ireland, "ireland", "Ireland", "+353"));
        mCountryList.add(new CountryModel(R.mipmap.israel, "israel", "Israel", "+972"));
        mCountryList.add(new CountryModel(R.mipmap.italy, "italy", "Italy", "+39"));
        mCountryList.add(new CountryModel(R.mipmap.japan, "japan", "Japan", "+81"));
        mCountryList.add(new CountryModel(R.mipmap.jersey, "jersey", "Jersey", "+44"));
        mCountryList.add(new CountryModel(R.mipmap.kazakhstan, "kazakhstan", "Kazakhstan", "+7"));
        mCountryList.add(new CountryModel(R.mipmap.korea, "korea", "Korea", "+82"));
        mCountryList.add(new CountryModel(R.mipmap.latvia, "latvia", "Latvia", "+371"));
        mCountryList.add(new CountryModel(R.mipmap.luxembourg, "luxembourg", "Luxembourg", "+352"));
        mCountryList.add(new CountryModel(R.mipmap.malaysia, "malaysia", "Malaysia", "+60"));
        mCountryList.add(new CountryModel(R.mipmap.malta, "malta", "Malta", "+356"));
        mCountryList.add(new CountryModel(R.mipmap.martinique, "martinique", "Martinique", "+596"));
        mCountryList.add(new CountryModel(R.mipmap.mexico, "mexico", "Mexico", "+52"));
        mCountryList.add(new CountryModel(R.mipmap.morocco, "morocco", "Morocco", "+212"));
        mCountryList.add(new CountryModel(R.mipmap.netherlands, "netherlands", "Netherlands", "+31"));
        mCountryList.add(new CountryModel(R.mipmap.new_zealand, "new_zealand", "New Zealand", "+64"));
        mCountryList.add(new CountryModel(R.mipmap.norway, "norway", "Norway", "+47"));
        mCountryList.add(new CountryModel(R.mipmap.panama, "panama", "Panama", "+507"));
        mCountryList.add(new CountryModel(R.mipmap.poland, "poland", "Poland", "+48"));
        mCountryList.add(new CountryModel(R.mipmap.portugal, "portugal", "Portugal", "+351"));
        mCountryList.add(new CountryModel(R.mipmap.puert_rrico, "puert_rrico", "Puerto Rico", "+1"));
        mCountryList.add(new CountryModel(R.mipmap.romania, "romania", "Romania", "+40"));
        mCountryList.add(new CountryModel(R.mipmap.russia, "russia", "Russia", "+7"));
        mCountryList.add(new CountryModel(R.mipmap.singapore, "singapore", "Singapore", "+65"));
        mCountryList.add(new CountryModel(R.mipmap.slovakia, "slovakia", "Slovakia", "+421"));
        mCountryList.add(new CountryModel(R.mipmap.south_africa, "south_africa", "South Africa", "+27"));
        mCountryList.add(new CountryModel(R.mipmap.sweden, "sweden", "Sweden", "+46"));
        mCountryList.add(new CountryModel(R.mipmap.switzerland, "switzerland", "Switzerland", "+41"));
        mCountryList.add(new CountryModel(R.mipmap.saudi, "saudi", "Saudi", "+966"));
        mCountryList.add(new CountryModel(R.mipmap.spain, "spain", "Spain", "+34"));
        mCountryList.add(new CountryModel(R.mipmap.taiwan, "taiwan", "Taiwan", "+886"));
        mCountryList.add(new CountryModel(R.mipmap.thailand, "thailand", "Thailand", "+66"));
        mCountryList.add(new CountryModel(R.mipmap.us, "us", "U.S. Virgin Islands", "+1"));
        mCountryList.add(new CountryModel(R.mipmap.united_kingdom, "united_kingdom", "United Kingdom", "+44"));
        mCountryList.add(new CountryModel(R.mipmap.united_states, "united_states", "United States", "+1"));
        mCountryList.add(new CountryModel(R.mipmap.vativan, "vativan", "Vativan", "+39"));

        // 排序国家列表
        Collections.sort(mCountryList, (o1, o2) -> o1.country.compareTo(o2.country));
        // The cache is a copy of the sorted list, filled only after sorting finishes, so it is
        // never seen unsorted.
        mAllCounties = new ArrayList<>();
        mAllCounties.addAll(mCountryList);
        return mAllCounties;
    }

    public static List<CountryModel> searchCounties(String baseSearch){
        if(mAllCounties == null){
            // Builds the cache on first use so the loop below has data to scan.
            obtainCountries();
        }
        // 没有检索内容则返回全部数据
        if (baseSearch == null || TextUtils.isEmpty(baseSearch)) {
            // Returns the cached list itself, not a copy.
            return mAllCounties;
        }

        List<CountryModel> countryList = new ArrayList<>();
        // Matching ignores case by lowercasing both the query and each country field; codes are
        // compared as stored, which works because they hold only digits and a plus sign.
        baseSearch = baseSearch.toLowerCase();
        for(CountryModel countryModel : mAllCounties){
            String country = countryModel.country.toLowerCase();
            // A match on either the country field or the dial code counts: "+7" matches the +7
            // entries, while "1" matches every code containing that digit, such as +1, +61 and
            // +91.
            if(country.contains(baseSearch) || countryModel.code.contains(baseSearch)){
               countryList.add(countryModel);
            }
        }
        // Matches keep the sorted order of the cache; no match gives an empty list, not null.
        return countryList;
    }



}
