package com.selnero.doctor.twohundredseventy.tabmodule;

import com.selnero.doctor.twohundredseventy.activities.BaseActivity;

/**
 * Tablet home of the prescription module.
 */
public class TabActivity extends BaseActivity {
}
