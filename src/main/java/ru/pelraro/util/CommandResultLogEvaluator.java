/*
 * Labels a command for logging by the simple class name of its result, or "Undefined" when the
 * result is null; abort always returns false.
 */
package ru.pelraro.util;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.mailbox.cmd.Command;

public class CommandResultLogEvaluator implements LogEvaluator<Command<?, ?>> {

    @Override
    public String evaluate(Command command) {
        return command.getResult() != null ? command.getResult().getClass().getSimpleName() : "Undefined";
    }

    @Override
    public boolean abort() {
        return false;
    }
}
