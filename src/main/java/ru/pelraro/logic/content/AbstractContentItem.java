/*
 * Declares an empty abstract type; subclasses inherit nothing beyond Object.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentItem {

}
