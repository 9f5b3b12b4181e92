/*
 * Holds an abstract class declaring no fields and no methods.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentObject {

}
