/*
 * Wraps offer_list of OffersListModel; the getter hands back the stored list itself.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseOffersList implements Serializable {
    private ArrayList<OffersListModel> offer_list;

    public ArrayList<OffersListModel> getOffer_list() {
        return offer_list;
    }
}
