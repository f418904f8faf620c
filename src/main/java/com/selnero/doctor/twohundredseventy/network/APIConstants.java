/*
 * Static constants holding JSON field keys, a fallback text for when the server does not respond,
 * and the status value 1 meaning success.
 */
package com.selnero.doctor.twohundredseventy.network;

public class APIConstants {
    public static final String FLD_CMD = "cmd";
    public static final String FLD_DATA = "data";
    public static final String FLD_STATUS = "status";
    public static final String FLD_MESSAGE = "message";
    public static final String FLD_USER_ID = "user_id";
    public static final String VAL_UNKNOWN = "Server not responding";

    public static final int SUCCESS = 1;
}
