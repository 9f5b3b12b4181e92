/*
 * Holds one empty abstract class with no fields, constructors or methods.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentChunk {

}
