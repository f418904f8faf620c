/*
 * Wraps poll, a list of PollFactory summaries; null when never filled.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ResponsePollFactory implements Serializable {
    private java.util.ArrayList<PollFactory> poll;

    public java.util.ArrayList<PollFactory> getPoll() {
        return poll;
    }
}
