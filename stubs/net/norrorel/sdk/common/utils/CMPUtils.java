/* Stand-in for the outside consent-management SDK (not served by any registry here): no consent layer service is reached; the layer never opens. */
package net.norrorel.sdk.common.utils;

import android.os.StrictMode;

public final class CMPUtils {
    private CMPUtils() {
    }

    /** Lets the calling thread read the disk; returns the policy to restore. */
    public static StrictMode.ThreadPolicy enableDiskReads() {
        return StrictMode.allowThreadDiskReads();
    }

    /** Lets the calling thread write the disk; returns the policy to restore. */
    public static StrictMode.ThreadPolicy enableDiskWrites() {
        return StrictMode.allowThreadDiskWrites();
    }

    public static void resetStrictMode(StrictMode.ThreadPolicy policy) {
        if (policy != null) {
            StrictMode.setThreadPolicy(policy);
        }
    }
}
