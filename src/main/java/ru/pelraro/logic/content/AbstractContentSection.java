/*
 * Provides an empty abstract type with no fields or methods.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentSection {

}
