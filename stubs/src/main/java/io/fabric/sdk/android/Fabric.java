// Stand-in for the Fabric SDK's Fabric entry point (records the kits, starts nothing).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) singleton = new Fabric(kits == null ? new Kit[0] : kits.clone());
        return singleton;
    }
}
