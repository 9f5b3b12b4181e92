/*
 * Declares an abstract class that currently carries no state or behavior.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentSegment {

}
