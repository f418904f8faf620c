package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

/**
 * The medicine_reminder_list reply; the dashboard reads the sections from the raw body.
 */
public class ResponseReminderData implements Serializable {
    private String current_time;
    private String current_date;
}
