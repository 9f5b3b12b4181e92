/*
 * Empty abstract class; declares no members and carries no behavior.
 */
package ru.pelraro.logic.cmd.sendmessage;

public abstract class NoAuthErrorState {
}
