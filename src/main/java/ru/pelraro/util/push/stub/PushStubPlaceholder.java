/*
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
package ru.pelraro.util.push.stub;

public abstract class PushStubPlaceholder {
}
