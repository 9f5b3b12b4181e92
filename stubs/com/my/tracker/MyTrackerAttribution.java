/* Stand-in for the outside analytics SDK (not served by any registry here): events are kept in memory and never sent anywhere. */
package com.my.tracker;

public final class MyTrackerAttribution {
    private final String deeplink;

    public MyTrackerAttribution(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getDeeplink() {
        return deeplink;
    }
}
