package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

/**
 * One result of the clipboard's search; nothing reads its fields yet.
 */
public class MainSearchModel implements Serializable {
}
