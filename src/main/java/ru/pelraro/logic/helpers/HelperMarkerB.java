/*
 * Another empty abstract class; it declares no state and no behavior.
 */
package ru.pelraro.logic.helpers;

public abstract class HelperMarkerB {
}
