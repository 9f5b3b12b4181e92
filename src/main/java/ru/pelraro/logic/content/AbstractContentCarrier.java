/*
 * Provides an abstract class with no members, state or behavior.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentCarrier {

}
