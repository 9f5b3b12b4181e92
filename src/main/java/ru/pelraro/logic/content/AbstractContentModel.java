/*
 * Declares an abstract type with no fields, constructors or methods.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentModel {

}
