// Stand-in for the Wacom CDL EventDeviceService interface.
package com.wacom.cdl.deviceservices;

import com.wacom.cdl.callbacks.EventCallback;

public interface EventDeviceService {

    void subscribe(EventCallback callback);
}
