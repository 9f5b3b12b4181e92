/*
 * Filters a collection down to the distributors meant for this device by comparing each configured
 * BuildInfo field with the matching android.os.Build constant; it implements the
 * commons-collections Predicate over Object.
 */
package ru.pelraro.logic.content;

import android.os.Build;
import android.text.TextUtils;

import org.apache.commons.collections4.Predicate;

/**
 * Keeps the distributors whose build info fits this device: every value the configuration gives
 * must equal the device's, and a missing value fits any device.
 */
public class DistributorPredicate implements Predicate<Object> {

    private static boolean fits(String expected, String actual) {
        // Null or empty expected fits anything; otherwise the match is exact and case-sensitive,
        // so "samsung" does not fit a Build.BRAND of "Samsung".
        return TextUtils.isEmpty(expected) || expected.equals(actual);
    }

    @Override
    public boolean evaluate(Object object) {
        // Anything that is not a Distributor, null included, is rejected.
        if (!(object instanceof Distributor)) {
            return false;
        }
        Distributor.BuildInfo info = ((Distributor) object).getBuildInfo();
        if (info == null) {
            // No BuildInfo means no constraints.
            return true;
        }
        return fits(info.getBoard(), Build.BOARD)
                && fits(info.getBootloader(), Build.BOOTLOADER)
                && fits(info.getBrand(), Build.BRAND)
                && fits(info.getDevice(), Build.DEVICE)
                && fits(info.getDisplay(), Build.DISPLAY)
                && fits(info.getFingerprint(), Build.FINGERPRINT)
                && fits(info.getManufacturer(), Build.MANUFACTURER)
                && fits(info.getModel(), Build.MODEL)
                && fits(info.getProduct(), Build.PRODUCT)
                && fits(info.getTags(), Build.TAGS)
                && fits(info.getType(), Build.TYPE);
    }
}
