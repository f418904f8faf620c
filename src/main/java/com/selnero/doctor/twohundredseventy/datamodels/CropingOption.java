/*
 * Groups a title, an icon and an Intent as public mutable fields with no accessors.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropingOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;

}
