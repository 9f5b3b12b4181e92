/*
 * Holds an abstract type that declares no fields, constructors or methods.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentSort {

}
