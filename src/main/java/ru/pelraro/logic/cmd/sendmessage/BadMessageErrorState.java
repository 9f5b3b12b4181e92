/*
 * Empty abstract class; declares no fields, methods or behavior here.
 */
package ru.pelraro.logic.cmd.sendmessage;

public abstract class BadMessageErrorState {
}
