/*
 * Holds an abstract base class that declares no members at all.
 */
package ru.pelraro.logic.content;

public abstract class AbstractContentRecord {

}
