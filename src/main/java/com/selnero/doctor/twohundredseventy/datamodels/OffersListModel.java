/*
 * Read-only offer with an image, a title, a short description, a price and an offer price.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class OffersListModel implements Serializable {
    private String image;
    private String title;
    private String short_description;
    /**
     * Both prices are Strings, so comparing them, for example to show a saving, requires parsing
     * and handling null or non-numeric text.
     */
    private String price;
    private String offer_price;

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getPrice() {
        return price;
    }

    public String getOffer_price() {
        return offer_price;
    }
}
