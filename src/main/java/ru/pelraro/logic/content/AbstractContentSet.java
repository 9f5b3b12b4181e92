/*
 * Holds one abstract class whose body defines no members.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentSet {

}
