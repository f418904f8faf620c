package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

/**
 * Parse target of the template replies, which carry no data that is read.
 */
public class ResponseDocumentList implements Serializable {
}
