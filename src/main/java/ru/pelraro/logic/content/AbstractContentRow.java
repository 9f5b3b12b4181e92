/*
 * Declares an abstract class with an empty body and no logic.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentRow {

}
