/*
 * Declares an abstract class whose body defines no members at all.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentFragment {

}
