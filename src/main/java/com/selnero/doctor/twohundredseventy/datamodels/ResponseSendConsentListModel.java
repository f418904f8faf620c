/*
 * Wraps concent_list, a list of SentConsentListModel records, returned as the stored instance.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ResponseSendConsentListModel implements Serializable {
    private java.util.ArrayList<SentConsentListModel> concent_list;

    public java.util.ArrayList<SentConsentListModel> getConcent_list() {
        return concent_list;
    }
}
