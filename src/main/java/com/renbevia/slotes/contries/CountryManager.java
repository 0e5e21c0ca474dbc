/*
 * Builds the list of countries the app offers by parsing the bundled countries.json asset and
 * filtering it by an allow-list or a deny-list of codes. The constructor runs the whole pipeline:
 * readJSONFromAsset returns the file text, Jackson maps it to Countries, and compareList fills
 * countyList plus the name and dialing-code lists. All three lists share indexes, so a position
 * taken from getCountyNameList picks the same country in returnCountryItemByPosition.
 */
package com.renbevia.slotes.contries;

import android.content.Context;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CountryManager {

    private final ObjectMapper objectMapper = new ObjectMapper();
    private List<CountriesItem> countyList = new ArrayList<>();
    private List<String> countyNameList = new ArrayList<>();
    private List<String> dialingCodeList = new ArrayList<>();

    public CountryManager(Context context, List<String> availableCountyList, List<String> restrictedCountyList) {


        // A Jackson parse or mapping failure is printed and swallowed before compareList runs, so
        // the manager is still built but all three lists stay empty.
        try {
            Countries counties = objectMapper.readValue(readJSONFromAsset(context), Countries.class);
            List<CountriesItem> originCountyList = counties.getCountriesItems();

            compareList(originCountyList, availableCountyList, restrictedCountyList);


        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * The allow-list wins: when availableCountyList has entries, restrictedCountyList is ignored
     * and items come out in allow-list order, not file order. For example, ["fr","DE"] yields the
     * FR item, then the DE item. A code missing from the file adds nothing. The deny-list is used
     * only when the allow-list is empty, and it removes matches from the parsed list itself before
     * the rest is copied.
     */
    private void compareList(List<CountriesItem> originCountyList, List<String> availableCountyList, List<String> restrictedCountyList) {
        countyList.clear();
        if (availableCountyList.size() > 0) {
            for (String countyCode : availableCountyList) {
                for (CountriesItem countriesItem : originCountyList) {
                    if (countriesItem.getCountyCode().equalsIgnoreCase(countyCode)) {
                        countyList.add(countriesItem);
                    }
                }
            }
        } else if (restrictedCountyList.size() > 0) {
            for (int i = 0; i < restrictedCountyList.size(); i++) {
                for (int k = 0; k < originCountyList.size(); k++) {
                    if (restrictedCountyList.get(i).equalsIgnoreCase(originCountyList.get(k).getCountyCode())) {
                        originCountyList.remove(k);
                    }
                }
            }
            countyList.addAll(originCountyList);
        } else {
            countyList.addAll(originCountyList);
        }

        // Appends to the name and code lists, which compareList never clears; they match
        // countyList index for index because compareList runs only once, from the constructor.
        for (CountriesItem countriesItem : countyList) {
            countyNameList.add(countriesItem.getName());
            dialingCodeList.add(countriesItem.getCallingCode());
        }

    }

    /**
     * Reads the whole asset into one buffer sized by available(), then decodes it as UTF-8; on
     * IOException it returns null.
     */
    private String readJSONFromAsset(Context context) {

        try {
            InputStream is = context.getAssets().open("countries.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            return new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

    }


    public List<String> getCountyNameList() {
        return countyNameList;
    }

    /**
     * Returns the item at position, or null instead of throwing when position is negative or not
     * below the list size.
     */
    public CountriesItem returnCountryItemByPosition(int position) {
        for (int i = 0; i < countyList.size(); i++) {
            if (i == position) {
                return countyList.get(i);
            }
        }
        return null;
    }

    /**
     * Case-insensitive linear search that returns the first matching index, or -1 when no item has
     * the code.
     */
    public int getCountryPositionByCountryCode(String countryCode) {
        for (int i = 0; i < countyList.size(); i++) {
            if (countyList.get(i).getCountyCode().equalsIgnoreCase(countryCode)) {
                return i;
            }
        }
        return -1;
    }
}
