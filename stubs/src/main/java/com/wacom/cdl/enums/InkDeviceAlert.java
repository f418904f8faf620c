// Stand-in for the Wacom CDL InkDeviceAlert enum (constants the app uses).
package com.wacom.cdl.enums;

public enum InkDeviceAlert {
    DEVICE_TRYING_TO_CONNECT_TO_ANOTHER_APPLICATION
}
