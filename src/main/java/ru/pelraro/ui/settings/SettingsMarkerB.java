/*
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
package ru.pelraro.ui.settings;

public abstract class SettingsMarkerB {
}
