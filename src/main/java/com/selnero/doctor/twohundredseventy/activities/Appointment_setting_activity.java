package com.selnero.doctor.twohundredseventy.activities;

/**
 * The appointment settings: staff, services, categories and addresses. The pages come with the
 * settings part.
 */
public class Appointment_setting_activity extends BaseActivity {
}
