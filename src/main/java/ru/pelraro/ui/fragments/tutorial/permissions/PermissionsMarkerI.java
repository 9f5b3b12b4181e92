/*
 * Declares an empty abstract class with no fields or methods.
 */
package ru.pelraro.ui.fragments.tutorial.permissions;

public abstract class PermissionsMarkerI {
}
