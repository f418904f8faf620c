// Stand-in for the Fabric SDK's Kit base class (nothing to run).
package io.fabric.sdk.android;

public abstract class Kit {
}
