/*
 * Declares an empty abstract class without fields, constructors or methods.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentToken {

}
