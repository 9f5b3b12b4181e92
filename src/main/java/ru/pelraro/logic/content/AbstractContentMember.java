/*
 * Holds an empty abstract class; nothing is declared in its body.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentMember {

}
