/* Stand-in for Huawei Mobile Services (not served here): a device service that this machine lacks, so it reports itself unavailable. */
package com.huawei.hms.common.api;

import com.huawei.hms.api.HuaweiApiAvailability;

public class CommonStatusCodes {
    public static String getStatusCodeString(int statusCode) {
        return HuaweiApiAvailability.getInstance().getErrorString(statusCode);
    }
}
