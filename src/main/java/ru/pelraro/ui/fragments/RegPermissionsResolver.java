/*
 * Declares a single callback with no arguments and no result.
 */
package ru.pelraro.ui.fragments;

public interface RegPermissionsResolver {
    void resolvePermissions();
}
