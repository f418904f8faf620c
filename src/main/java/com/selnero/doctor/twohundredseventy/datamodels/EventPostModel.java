/*
 * A serializable type with no fields or methods; instances carry no data.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

import java.io.Serializable;

public class EventPostModel implements Serializable {
}
