// Stand-in for the Wacom CDL DeviceServiceType (typed key naming a device service).
package com.wacom.cdl.deviceservices;

public final class DeviceServiceType<T> {

    public static final DeviceServiceType<EventDeviceService> EVENT_DEVICE_SERVICE =
            new DeviceServiceType<>("EVENT_DEVICE_SERVICE");

    private final String name;

    private DeviceServiceType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
