/* Stand-in for the outside ads SDK (not served by any registry here): no ad service is reached, every load reports "no ad". */
package com.my.target.common;

/** Holds the consents the app hands to the ads SDK. */
public final class MyTargetPrivacy {
    private static volatile Boolean userConsent;
    private static volatile Boolean ccpaUserConsent;
    private static volatile Boolean iabUserConsent;

    private MyTargetPrivacy() {
    }

    public static void setUserConsent(boolean consent) {
        userConsent = consent;
    }

    public static void setCcpaUserConsent(boolean consent) {
        ccpaUserConsent = consent;
    }

    public static void setIabUserConsent(boolean consent) {
        iabUserConsent = consent;
    }

    public static Boolean getUserConsent() {
        return userConsent;
    }

    public static Boolean getCcpaUserConsent() {
        return ccpaUserConsent;
    }

    public static Boolean getIabUserConsent() {
        return iabUserConsent;
    }
}
