package com.selnero.doctor.twohundredseventy.activities;

/**
 * Vaccination screen of one child.
 */
public class VaccinationActivity extends BaseActivity {
}
