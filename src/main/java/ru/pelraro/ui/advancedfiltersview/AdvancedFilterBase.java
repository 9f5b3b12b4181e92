/*
 * An empty abstract base type with no members or behaviour.
 */
package ru.pelraro.ui.advancedfiltersview;

public abstract class AdvancedFilterBase {}
