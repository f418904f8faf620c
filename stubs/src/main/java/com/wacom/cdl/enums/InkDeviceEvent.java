// Stand-in for the Wacom CDL InkDeviceEvent enum (constants the app uses).
package com.wacom.cdl.enums;

public enum InkDeviceEvent {
    BATTERY_LEVEL_EVENT,
    IS_CHARGING_EVENT,
    CONNECTION_CONFIRMATION_TIMEOUT,
    BUTTON_PRESSED_EVENT
}
