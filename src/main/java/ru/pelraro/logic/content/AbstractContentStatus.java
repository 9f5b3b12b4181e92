/*
 * Holds an empty abstract type that adds nothing beyond Object.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentStatus {

}
