/*
 * Declares an empty abstract class with no fields or methods, so it cannot be instantiated.
 */
package ru.pelraro.logic.shrink;

public abstract class ShrinkStage {
}
