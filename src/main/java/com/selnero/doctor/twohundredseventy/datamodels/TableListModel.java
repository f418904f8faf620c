package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

/**
 * A row of the growth chart's (unused) table lists.
 */
public class TableListModel implements Serializable {
}
