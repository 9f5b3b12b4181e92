/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package ru.pelraro.logic.cmd;

public abstract class CommandMarkerFour {
}
