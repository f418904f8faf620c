package com.selnero.doctor.twohundredseventy.utilities;

/**
 * App-wide constant values.
 */
public class Constants {

    /**
     * Request codes shared between screens.
     */
    public static class configConst {
        /** Request code for a screen opened to edit a row; the caller refreshes when it returns. */
        public static final int back = 1001;
    }
}
