/*
 * Provides an abstract base class that currently defines no members.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentElement {

}
