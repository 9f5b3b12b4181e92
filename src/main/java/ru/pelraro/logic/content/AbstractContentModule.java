/*
 * Provides an abstract class whose body is empty of members.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentModule {

}
