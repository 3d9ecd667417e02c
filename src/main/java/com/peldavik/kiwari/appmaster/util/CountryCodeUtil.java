/*
 * Reads the app's string array R.array.codes, whose entries hold a dial code and a country code
 * separated by a comma. It maps country codes to list positions, to dial prefixes with a plus
 * sign, and to display labels.
 */
package com.peldavik.kiwari.appmaster.util;

import com.peldavik.kiwari.appmaster.KiwariMasterApp;
import com.peldavik.kiwari.appmaster.model.pojo.CountryCode;
import com.peldavik.qisme.appmaster.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryCodeUtil {
    /**
     * Matching on the second field is case-sensitive; with no match the result is 0, the first
     * entry.
     */
    public static int findPosition(String countryCode){
        String codes[] = KiwariMasterApp.getInstance().getResources().getStringArray(R.array.codes);
        for (int i = 0; i < codes.length; i++) {
            String[] locale = codes[i].split(",");
            if(locale[1].equals(countryCode)) return i;
        }
        return 0;
    }

    public static String findPrefixPhoneNumber(String countryCode){
        String codes[] = KiwariMasterApp.getInstance().getResources().getStringArray(R.array.codes);
        for (int i = 0; i < codes.length; i++) {
            String[] locale = codes[i].split(",");
            if(locale[1].equals(countryCode)) return "+"+locale[0];
        }
        // With no match, the first entry's prefix is returned, in line with findPosition's
        // fallback.
        return "+"+codes[0].split(",")[0];
    }

    public static String[] getAll(){
        String[] codes = KiwariMasterApp.getInstance().getResources().getStringArray(R.array.codes);
        List<String> codesList = new ArrayList<>();
        for (String peldavikCountry : codes) {
            String[] country = peldavikCountry.split(",");
            // An entry "44,GB" becomes the country's name in the default locale followed by ",
            // +44".
            Locale l = new Locale("", country[1]);
            String code = (l.getDisplayCountry() + ", "+"+"+country[0]);
            codesList.add(code);
        }
        // The list holds codes.length items, so toArray fills and returns the codes array itself.
        return codesList.toArray(codes);
    }

    public static CountryCode getCountryCode(int position){
        // position must be a valid index, or ArrayIndexOutOfBoundsException is thrown.
        String peldavikCountry = KiwariMasterApp.getInstance().getResources().getStringArray(R.array.codes)[position];
        String[] country = peldavikCountry.split(",");
        return new CountryCode(country[1],"+"+country[0]);
    }
}
