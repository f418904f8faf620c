// Stand-in for the Wacom CDL AlertsCallback interface.
package com.wacom.cdl.callbacks;

import com.wacom.cdl.enums.InkDeviceAlert;

public interface AlertsCallback {

    void onAlert(InkDeviceAlert alert);
}
