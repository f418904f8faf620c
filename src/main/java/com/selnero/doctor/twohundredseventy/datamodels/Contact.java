package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class Contact implements Serializable {

    private String name;
    private String contact;

    public void setName(String name) {
        this.name = name;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

}
