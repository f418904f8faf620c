/*
 * Holds a single SentConsentListModel rather than a list, the type ResponseSendConsentListModel
 * keeps in a list.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ResponseConsentDetail implements Serializable {
    private SentConsentListModel consent_detail;

    public SentConsentListModel getConsent_detail() {
        return consent_detail;
    }
}
