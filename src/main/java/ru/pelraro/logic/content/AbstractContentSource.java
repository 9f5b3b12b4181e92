/*
 * Declares an abstract class whose body contains no members at all.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentSource {


}
