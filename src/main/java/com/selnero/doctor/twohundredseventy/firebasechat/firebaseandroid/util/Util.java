package com.selnero.doctor.twohundredseventy.firebasechat.firebaseandroid.util;

/**
 * Helpers of the Firebase chat.
 */
public class Util {

    /**
     * The node of the chat between two numbers in app appId: "<appId>_<lower>_<higher>" of their
     * last 10 digits, so both sides get the same reference whatever the order or the "+91".
     */
    public static String create_firebase_reference(String mobileA, String mobileB, int appId) {
        String a = lastTenDigits(mobileA);
        String b = lastTenDigits(mobileB);
        if (a.compareTo(b) > 0) {
            String t = a;
            a = b;
            b = t;
        }
        return appId + "_" + a + "_" + b;
    }

    private static String lastTenDigits(String mobile) {
        String digits = mobile == null ? "" : mobile.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    /**
     * A static map image of the shared location.
     */
    public static String local(String latitude, String longitude) {
        return "https://maps.googleapis.com/maps/api/staticmap?center=" + latitude + "," + longitude
                + "&zoom=18&size=280x280&markers=color:red|" + latitude + "," + longitude;
    }
}
