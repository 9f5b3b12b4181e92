/*
 * Declares an empty abstract class with no fields or methods of its own.
 */
package ru.pelraro.util.signal_indicator;

public abstract class SignalIndicatorBase {
}
