/*
 * Declares an empty type that has no fields or methods of its own.
 */
package com.selnero.doctor.twohundredseventy.firebase;

public class ResponseMessage {
}
