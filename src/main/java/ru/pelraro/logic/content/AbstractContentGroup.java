/*
 * Declares an empty abstract base class without any state or behavior.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentGroup {

}
