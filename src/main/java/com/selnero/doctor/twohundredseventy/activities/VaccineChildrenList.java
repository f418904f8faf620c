package com.selnero.doctor.twohundredseventy.activities;

/**
 * The children of the patient with the extra "MOBILE" (empty: every patient's), for vaccination.
 */
public class VaccineChildrenList extends BaseActivity {
}
