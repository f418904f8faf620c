// Stand-in for the Wacom CDL InkDevice client (no instance is ever created: the factory's licence check always fails).
package com.wacom.cdl;

import com.wacom.cdl.callbacks.AlertsCallback;
import com.wacom.cdl.deviceservices.DeviceServiceType;

import java.util.Set;

public interface InkDevice {

    void subscribe(AlertsCallback callback);

    Set<DeviceServiceType<?>> getAvailableDeviceServices();

    <T> T getDeviceService(DeviceServiceType<T> type);

    void dispose();
}
