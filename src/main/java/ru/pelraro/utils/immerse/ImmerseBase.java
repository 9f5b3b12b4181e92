/*
 * Declares an empty abstract base class with no members or behavior.
 */
package ru.pelraro.utils.immerse;

public abstract class ImmerseBase {

}
