/*
 * Integer result codes for network calls: 1 means success, and the distinct negative values -1000
 * through -1005 identify failure kinds such as timeout or out of memory.
 */
package com.selnero.doctor.twohundredseventy.network;

public class NetworkConstants {

    public static final int NET_RESP_FAILURE = -1000;
    public static final int NET_REQ_TIMEOUT = -1001;
    public static final int INVALID_URL = -1002;
    public static final int NET_EXCEPTION = -1003;
    public static final int FILE_NOT_FOUND = -1004;
    public static final int OUT_OF_MEMORY_ERROR = -1005;
    public static final int NET_RESP_SUCCESS = 1;

}
