package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

/**
 * A child in the growth chart's (unused) children list.
 */
public class ChildrenListModel implements Serializable {
}
