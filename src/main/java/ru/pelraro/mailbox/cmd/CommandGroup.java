package ru.pelraro.mailbox.cmd;

/**
 * A command group whose result is whatever its subclass sets.
 */
public abstract class CommandGroup extends TypedCommandGroup<Object> {

    public CommandGroup() {
    }
}
