/*
 * Declares an empty abstract class that has no fields or methods.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentBlock {

}
