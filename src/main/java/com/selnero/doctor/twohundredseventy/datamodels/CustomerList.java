package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

/** A patient of the appointment lists (a field type only). */
public class CustomerList implements Serializable {
}
