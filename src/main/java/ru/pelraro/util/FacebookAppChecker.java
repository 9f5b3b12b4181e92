/*
 * Reports whether the Facebook app is installed on the device.
 */
package ru.pelraro.util;

public interface FacebookAppChecker {
    boolean isFacebookInstalled();
}
