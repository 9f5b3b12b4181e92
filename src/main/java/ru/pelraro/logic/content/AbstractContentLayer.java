/*
 * Declares an abstract class that defines no fields or methods.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentLayer {

}
