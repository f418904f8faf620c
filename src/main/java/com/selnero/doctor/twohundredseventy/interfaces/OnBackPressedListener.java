/*
 * Callback contract with one no-argument method that implementors run on back press.
 */
package com.selnero.doctor.twohundredseventy.interfaces;

public interface OnBackPressedListener {

    public void onBackPressed();
}
