// Stand-in for the Wacom CDL EventCallback interface.
package com.wacom.cdl.callbacks;

import com.wacom.cdl.enums.InkDeviceEvent;
import com.wacom.cdl.enums.UserAction;

public interface EventCallback {

    void onEvent(InkDeviceEvent event, Object value);

    void onUserActionExpected(UserAction userAction);

    void onUserActionCompleted(UserAction userAction, boolean success);
}
