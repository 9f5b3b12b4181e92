package ru.pelraro.ui.fragments.utils;

/**
 * Empty abstract class with no members, nothing to implement or call.
 */
public abstract class UtilsMarker {
}
