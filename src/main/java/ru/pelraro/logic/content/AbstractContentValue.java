/*
 * Declares an empty abstract type with no state or behavior.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentValue {

}
