/*
 * Holds one abstract class whose body declares nothing.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentUnit {

}
