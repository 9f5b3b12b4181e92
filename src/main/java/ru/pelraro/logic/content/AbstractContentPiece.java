/*
 * Declares one empty abstract class without state or methods.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentPiece {

}
