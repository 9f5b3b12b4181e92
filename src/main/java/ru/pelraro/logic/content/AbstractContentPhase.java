/*
 * Provides an abstract class with no members in its body.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentPhase {
}
