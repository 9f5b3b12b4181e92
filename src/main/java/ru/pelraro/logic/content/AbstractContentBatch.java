/*
 * Declares an empty abstract base type with no members or behavior.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentBatch {

}
