/*
 * Holds one choices value as a single String, not a list.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class PollQuestionData implements Serializable {
    private String choices;

    public String getChoices() {
        return choices;
    }
}
