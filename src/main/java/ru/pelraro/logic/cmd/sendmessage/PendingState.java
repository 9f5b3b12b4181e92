/*
 * Empty abstract class; it defines nothing beyond its own name.
 */
package ru.pelraro.logic.cmd.sendmessage;

public abstract class PendingState {
}
