/*
 * Provides an empty abstract type with no members for extension.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentForm {

}
