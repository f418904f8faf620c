/*
 * A serializable class that declares no fields or methods of its own.
 */
package com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.model;

import java.io.Serializable;

public class ConfMinutesModel implements Serializable {
}
