package com.selnero.doctor.twohundredseventy.datamodels;

public class ResponseViewList {
    private ViewListMainModel main_list;

    public ViewListMainModel getMain_list() {
        return main_list;
    }
}
