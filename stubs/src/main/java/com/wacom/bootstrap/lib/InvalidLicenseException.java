// Stand-in for the Wacom ink SDK's InvalidLicenseException (thrown by the stand-in device factory every time).
package com.wacom.bootstrap.lib;

public class InvalidLicenseException extends Exception {

    public InvalidLicenseException() {
    }

    public InvalidLicenseException(String message) {
        super(message);
    }
}
