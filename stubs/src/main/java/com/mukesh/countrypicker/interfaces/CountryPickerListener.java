// Stand-in for the mukesh CountryPicker library's CountryPickerListener callback.
package com.mukesh.countrypicker.interfaces;

public interface CountryPickerListener {

    /**
     * @param name              country name in English, e.g. "India"
     * @param code              ISO 3166 alpha-2 code, e.g. "IN"
     * @param dialCode          dialing code with a plus sign, e.g. "+91"
     * @param flagDrawableResID the app's drawable "flag_&lt;code&gt;" if it has one, else 0
     */
    void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID);
}
