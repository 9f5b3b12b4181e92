/*
 * Declares an abstract type with no members for subclasses to extend.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentCell {

}
