// Stand-in for the Wacom CDL InkDeviceFactory: no licence is available, so creating a client always fails.
package com.wacom.cdl;

import android.content.Context;

import com.wacom.bootstrap.lib.InvalidLicenseException;

public final class InkDeviceFactory {

    private InkDeviceFactory() {
    }

    /** Always throws: the licence check stays in force and the stand-in has no licence. */
    public static InkDevice createClient(Context context, InkDeviceInfo inkDeviceInfo) throws InvalidLicenseException {
        throw new InvalidLicenseException("No valid Wacom CDL license (stand-in SDK)");
    }
}
