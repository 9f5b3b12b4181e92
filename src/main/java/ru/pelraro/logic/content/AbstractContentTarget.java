/*
 * Provides an abstract base type that defines no members.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentTarget {

}
