/*
 * Declares an empty abstract base type with no members of its own.
 */
package ru.pelraro.logic.sendmessage;

public abstract class ForegroundStarter {
}
