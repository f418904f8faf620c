// Stand-in for the mukesh CountryPicker library: a support DialogFragment listing countries with dialing codes, built in code.
package com.mukesh.countrypicker.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mukesh.countrypicker.interfaces.CountryPickerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Tapping a row calls the listener with the country's name, ISO code, dial code and flag drawable id. */
public class CountryPicker extends DialogFragment {

    private static final String ARG_TITLE = "dialogTitle";

    /** ISO 3166 alpha-2 code -> international dialing code. */
    private static final Map<String, String> DIAL_CODES = new HashMap<>();

    static {
        String[] pairs = {
                "IN", "+91", "US", "+1", "CA", "+1", "GB", "+44", "AU", "+61", "NZ", "+64",
                "AE", "+971", "SA", "+966", "QA", "+974", "KW", "+965", "OM", "+968", "BH", "+973",
                "PK", "+92", "BD", "+880", "NP", "+977", "LK", "+94", "BT", "+975", "MV", "+960",
                "AF", "+93", "MM", "+95", "CN", "+86", "JP", "+81", "KR", "+82", "SG", "+65",
                "MY", "+60", "ID", "+62", "TH", "+66", "PH", "+63", "DE", "+49", "FR", "+33",
                "IT", "+39", "ES", "+34", "NL", "+31", "IE", "+353", "CH", "+41", "SE", "+46",
                "RU", "+7", "TR", "+90", "BR", "+55", "MX", "+52", "ZA", "+27", "NG", "+234",
                "KE", "+254", "EG", "+20"
        };
        for (int i = 0; i < pairs.length; i += 2) DIAL_CODES.put(pairs[i], pairs[i + 1]);
    }

    private static final class Country {
        final String code;
        final String name;
        final String dialCode;

        Country(String code, String name, String dialCode) {
            this.code = code;
            this.name = name;
            this.dialCode = dialCode;
        }
    }

    private CountryPickerListener listener;
    private final List<Country> countries = new ArrayList<>();

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, dialogTitle);
        picker.setArguments(args);
        return picker;
    }

    /**
     * Only the DIAL_CODES countries that the platform's locale data knows are listed, named from
     * that locale data, whereas the library ships its own full country list.
     */
    public CountryPicker() {
        List<String> iso = Arrays.asList(Locale.getISOCountries());
        for (Map.Entry<String, String> e : DIAL_CODES.entrySet()) {
            if (!iso.contains(e.getKey())) continue;
            String name = new Locale("", e.getKey()).getDisplayCountry(Locale.ENGLISH);
            countries.add(new Country(e.getKey(), name, e.getValue()));
        }
        Collections.sort(countries, new Comparator<Country>() {
            @Override
            public int compare(Country a, Country b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        Dialog dialog = getDialog();
        Bundle args = getArguments();
        if (dialog != null && args != null) dialog.setTitle(args.getString(ARG_TITLE));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return countries.size();
            }

            @Override
            public Object getItem(int position) {
                return countries.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        parent.getResources().getDisplayMetrics());
                row.setPadding(pad, pad, pad, pad);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                Country c = countries.get(position);
                row.setText(c.name + " (" + c.dialCode + ")");
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) return;
                Country c = countries.get(position);
                // Gives 0 when the app has no drawable named flag_ plus the lowercased code,
                // whereas the library supplies flag images of its own.
                int flag = context.getResources().getIdentifier(
                        "flag_" + c.code.toLowerCase(Locale.US), "drawable", context.getPackageName());
                listener.onSelectCountry(c.name, c.code, c.dialCode, flag);
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }
}
