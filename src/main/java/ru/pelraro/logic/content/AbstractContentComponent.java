/*
 * Declares an empty abstract class with no state and no methods.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentComponent {

}
