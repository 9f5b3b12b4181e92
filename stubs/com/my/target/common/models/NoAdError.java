/* Stand-in for the outside ads SDK (not served by any registry here): no ad service is reached, every load reports "no ad". */
package com.my.target.common.models;

/** The error every stand-in load reports. */
public final class NoAdError implements IAdLoadingError {
    public static final NoAdError INSTANCE = new NoAdError();

    private NoAdError() {
    }

    @Override
    public int getCode() {
        return 1000;
    }

    @Override
    public String getMessage() {
        return "No ad: the ads service is not available";
    }

    @Override
    public String toString() {
        return getCode() + ": " + getMessage();
    }
}
