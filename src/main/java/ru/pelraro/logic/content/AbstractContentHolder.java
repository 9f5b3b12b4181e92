/*
 * Provides an abstract class with no declared members or logic.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentHolder {

}
