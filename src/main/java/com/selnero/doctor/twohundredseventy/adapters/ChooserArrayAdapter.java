/*
 * Shows installed apps by package name in a list, replacing each row's text with the app's label
 * and putting its icon on the left. The base ArrayAdapter inflates the row and sets the package
 * name as text; getView then replaces that when the package is found.
 */
package com.selnero.doctor.twohundredseventy.adapters;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The apps a post can be shared with: each row shows the app's name and icon for its package.
 */
public class ChooserArrayAdapter extends ArrayAdapter<String> {

    private final PackageManager packageManager;
    private final int textViewId;

    public ChooserArrayAdapter(Context context, int resource, int textViewId, List<String> packageNames) {
        super(context, resource, textViewId, packageNames);
        this.packageManager = context.getPackageManager();
        this.textViewId = textViewId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView text = (TextView) view.findViewById(textViewId);
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(getItem(position), 0);
            text.setText(packageManager.getApplicationLabel(info));
            Drawable icon = packageManager.getApplicationIcon(info);
            // 32 density-independent pixels converted to screen pixels; at density 2.0 that is 64
            // pixels, and the padding below is half of it, 32.
            int size = (int) (32 * getContext().getResources().getDisplayMetrics().density);
            // setCompoundDrawables draws at the drawable's bounds, so they must be set before it.
            icon.setBounds(0, 0, size, size);
            text.setCompoundDrawables(icon, null, null, null);
            text.setCompoundDrawablePadding(size / 2);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package falls back to showing its raw name.
            text.setText(getItem(position));
        }
        return view;
    }
}
