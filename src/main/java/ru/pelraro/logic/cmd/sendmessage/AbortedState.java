/*
 * Empty abstract class with no fields, methods or behavior here.
 */
package ru.pelraro.logic.cmd.sendmessage;

public abstract class AbortedState {
}
