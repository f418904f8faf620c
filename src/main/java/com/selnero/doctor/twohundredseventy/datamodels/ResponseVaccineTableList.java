/*
 * Holds one VAccine_Table_Main_List_Model object in main_list, which is a single object, not a
 * list.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class ResponseVaccineTableList implements Serializable {
    private VAccine_Table_Main_List_Model main_list;

    public VAccine_Table_Main_List_Model getMain_list() {
        return main_list;
    }
}
