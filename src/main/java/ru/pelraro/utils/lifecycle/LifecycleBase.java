/*
 * Declares an empty abstract class with no state or behaviour.
 */
package ru.pelraro.utils.lifecycle;

public abstract class LifecycleBase {
}
