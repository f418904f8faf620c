// Stand-in for the Wacom CDL UserAction enum (constants the app's switch statements use).
package com.wacom.cdl.enums;

public enum UserAction {
    HOLD_BUTTON_TO_ENTER_USER_CONFIRMATION_MODE,
    TAP_BUTTON_TO_CONFIRM_CONNECTION,
    TAP_BUTTON_TO_RESTORE_CONNECTION
}
