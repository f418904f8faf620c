/*
 * Read-only poll summary: id, question text, response count, publish and action strings, and
 * remaining time as both an int and a string.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class PollFactory implements Serializable {
    private int id;
    private String question_text;
    private int response_count;
    private String poll_publish;
    private String action_type;
    /**
     * The int and string forms of the remaining time are separate fields, so nothing here keeps
     * them consistent.
     */
    private int left_time_int;
    private String left_time_string;

    public int getId() {
        return id;
    }

    public String getQuestion_text() {
        return question_text;
    }

    public int getResponse_count() {
        return response_count;
    }

    public String getPoll_publish() {
        return poll_publish;
    }

    public String getAction_type() {
        return action_type;
    }

    public int getLeft_time_int() {
        return left_time_int;
    }

    public String getLeft_time_string() {
        return left_time_string;
    }
}
