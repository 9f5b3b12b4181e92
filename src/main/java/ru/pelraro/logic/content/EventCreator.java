/*
 * Turns a param of type T and a P value into an E.
 */
package ru.pelraro.logic.content;

public interface EventCreator<T, P, E> {
    E create(T param, P userQueryType);
}
