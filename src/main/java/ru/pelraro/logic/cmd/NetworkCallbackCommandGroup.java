/*
 * A command group whose one callback, registered for Command, copies each finished command's
 * CommandStatus into the group result and stops the chain on a non-OK status, a cancellation or a
 * null result.
 */
package ru.pelraro.logic.cmd;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;

public class NetworkCallbackCommandGroup extends CallbackCommandGroup {
    public NetworkCallbackCommandGroup() {
        registerCallback(Command.class, new ExtractResultCallback());
    }

    protected class ExtractResultCallback implements Callback {
        @Override
        public void onCommandComplete(Host host, Command cmd, Object result) {
            if (result instanceof CommandStatus) {
                setResult((CommandStatus<?>) result);
                if(!(result instanceof CommandStatus.OK) || cmd.isCancelled()) {
                    host.stopChain();
                }
            } else if (cmd.isCancelled() || result == null) {
                host.stopChain();
            }
        }
    }
}
