/* Stand-in for the outside ads SDK (not served by any registry here): no ad service is reached, every load reports "no ad". */
package com.my.target.common;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class MyTargetUtils {
    private MyTargetUtils() {
    }

    /** Device facts an ad request would send, collected locally. */
    public static Map<String, String> collectInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        info.put("os", "Android");
        info.put("osver", String.valueOf(Build.VERSION.RELEASE));
        info.put("manufacture", String.valueOf(Build.MANUFACTURER));
        info.put("device", String.valueOf(Build.MODEL));
        info.put("app", context.getPackageName());
        info.put("lang", java.util.Locale.getDefault().getLanguage());
        return info;
    }
}
