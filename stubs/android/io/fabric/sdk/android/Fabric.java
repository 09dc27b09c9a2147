/*
 * Stand-in for Fabric's io.fabric.sdk.android.Fabric (not served by any reachable registry): takes
 * the kits and starts nothing else.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static Fabric with(Context context, Crashlytics... kits) {
        return new Fabric();
    }
}
