// Stand-in for the Wacom CDL InkDeviceInfo (describes a device; carries nothing here).
package com.wacom.cdl;

import java.io.Serializable;

public class InkDeviceInfo implements Serializable {

    public InkDeviceInfo() {
    }
}
