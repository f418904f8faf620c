package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class Subscriber implements Serializable {

    private String name;
    private String mobile;

    public void setName(String name) {
        this.name = name;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
