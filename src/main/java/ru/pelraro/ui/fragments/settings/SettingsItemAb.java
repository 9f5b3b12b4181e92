/*
 * An empty public abstract class that declares no fields, constructors or methods.
 */
package ru.pelraro.ui.fragments.settings;

public abstract class SettingsItemAb {
}
