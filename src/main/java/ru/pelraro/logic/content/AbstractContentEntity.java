/*
 * Declares an empty abstract class; it carries no state or behavior.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentEntity {

}
